/*
 * Handles the activate button on a row whose status is 0: unless AppUtilKt.isDoubleClick reports
 * true, it asks the owning fragment to fetch this package's price and open the payment dialog.
 */
package app.calvitor.ui;

import android.view.View;

import app.model.DiyPackage;
import app.ui.dialog.AppUtilKt;

public class ActivateClickListener implements View.OnClickListener {
    public final DiyPackageFragment.PackageAdapter owner;
    public final DiyPackage item;

    public ActivateClickListener(DiyPackageFragment.PackageAdapter owner, DiyPackage item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(AppUtilKt.isDoubleClick()) return;
        owner.fragment.requestPackaging(item.getId());
    }
}
