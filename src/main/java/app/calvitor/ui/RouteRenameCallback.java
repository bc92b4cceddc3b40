package app.calvitor.ui;

import app.model.Route;
import app.ui.dialog.DialogCallbacks;

/**
 * What the rename dialog renames: a route of the route tab's history and the list position of its
 * row (read by RenameClickListener).
 */
public class RouteRenameCallback implements DialogCallbacks.RenameCallback {
    public final RouteFragment fragment;
    public final Route route;
    public final int position;

    public RouteRenameCallback(RouteFragment fragment, Route route, int position) {
        this.fragment = fragment;
        this.route = route;
        this.position = position;
    }
}
