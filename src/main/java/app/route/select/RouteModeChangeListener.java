/*
 * Radio-group listener that reruns the activity's searchRoutes on every checked change. The group
 * and checked id are not read, so the search must take the current mode from the activity's own
 * state.
 */
package app.route.select;

import android.widget.RadioGroup;

import kotlin.jvm.internal.Intrinsics;

public final class RouteModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final SelectRouteActivity activity;

    public RouteModeChangeListener(SelectRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        SelectRouteActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.searchRoutes();
    }
}
