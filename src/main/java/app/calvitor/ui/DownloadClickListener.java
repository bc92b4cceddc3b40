/*
 * Button listener for rows in status 20. Unless AppUtilKt.isDoubleClick reports true, it calls
 * startPackaging, which fetches the APK URL and then leads to handleDownload.
 */
package app.calvitor.ui;

import android.view.View;

import app.model.DiyPackage;
import app.ui.dialog.AppUtilKt;

public class DownloadClickListener implements View.OnClickListener {
    public final DiyPackageFragment.PackageAdapter owner;
    public final int position;
    public final DiyPackage item;

    public DownloadClickListener(DiyPackageFragment.PackageAdapter owner, int position, DiyPackage item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(AppUtilKt.isDoubleClick()) return;
        DiyPackageFragment.startPackaging(owner.fragment, position, item);
    }
}
