/*
 * Runnable that makes the fragment's empty-list hint visible when the adapter has no rows.
 */
package app.calvitor.ui;

import android.view.View;

public class ShowEmptyHint implements Runnable {

    public final DiyPackageFragment fragment;

    public ShowEmptyHint(DiyPackageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.emptyView.setVisibility(View.VISIBLE);
    }
}
