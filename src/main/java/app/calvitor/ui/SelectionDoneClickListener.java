package app.calvitor.ui;

import android.view.View;

public class SelectionDoneClickListener implements View.OnClickListener {
    public final AppListFragment fragment;

    public SelectionDoneClickListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click does nothing. Otherwise the listener gets the fragment's
        // current selection.
        if (fragment.selectionListener != null) {
            fragment.selectionListener.onSelectionChanged(fragment.selectedApps);
        }
    }
}
