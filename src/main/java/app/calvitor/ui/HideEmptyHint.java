/*
 * Runnable that hides the fragment's empty-list hint once the adapter holds rows.
 */
package app.calvitor.ui;

import android.view.View;

public class HideEmptyHint implements Runnable {

    public final DiyPackageFragment fragment;

    public HideEmptyHint(DiyPackageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.emptyView.setVisibility(View.GONE);
    }
}
