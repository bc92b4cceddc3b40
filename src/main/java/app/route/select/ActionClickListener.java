/*
 * Click listener that holds its SelectRouteActivity and answers any click by calling the
 * activity's moveToCurrentLocation; the clicked view is not read.
 */
package app.route.select;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    public final SelectRouteActivity activity;

    public ActionClickListener(SelectRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SelectRouteActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.moveToCurrentLocation();
    }
}
