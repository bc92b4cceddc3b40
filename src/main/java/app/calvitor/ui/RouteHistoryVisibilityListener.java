package app.calvitor.ui;

import android.view.View;

import app.ads.listener.AdActionListener;

/**
 * Shows the suggestion row under the route history only while its ad view has ads to show.
 */
public class RouteHistoryVisibilityListener implements AdActionListener {
    public final RouteFragment fragment;
    public final View view;

    public RouteHistoryVisibilityListener(RouteFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAction(String act) {
    }

    @Override
    public void onIndexChange(int index) {
        view.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
    }
}
