package app.calvitor.ui;

import android.view.View;

/**
 * Shows the suggestion row under the route history only while its ad view has ads to show.
 */
public class RouteHistoryVisibilityListener extends VisibilityToggle {
    public RouteHistoryVisibilityListener(RouteFragment fragment, View view) {
        super(fragment, view);
    }
}
