package app.calvitor.ui;

import android.view.View;

import app.ralrerel.RouteStore;

/**
 * The current route's row: opens the map picker on the current route to edit it (a new route
 * when there is none); the edited route is saved and, while running, applied to the run.
 */
public class RouteSaveClickListener implements View.OnClickListener {
    public final RouteFragment fragment;

    public RouteSaveClickListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openMapPicker(RouteStore.routePrefs.getCurrentRoute());
    }
}
