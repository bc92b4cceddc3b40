package app.calvitor.ui;

import android.view.View;

/**
 * The search button of the route tab: opens the search bar over the history, or closes it.
 */
public class RouteHistoryClickListener implements View.OnClickListener {
    public final RouteFragment fragment;

    public RouteHistoryClickListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.searchPopup.isShowing()) {
            fragment.searchPopup.dismiss();
        } else {
            fragment.searchPopup.show(0, 0);
        }
    }
}
