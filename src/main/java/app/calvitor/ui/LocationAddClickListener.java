package app.calvitor.ui;

import android.view.View;

/**
 * The search button of the location tab: opens the search bar over the history, or closes it.
 */
public class LocationAddClickListener implements View.OnClickListener {
    public final CalviTorFragment fragment;

    public LocationAddClickListener(CalviTorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.searchBar.isShowing()) {
            fragment.searchBar.dismiss();
        } else {
            fragment.searchBar.show(0, 0);
        }
    }
}
