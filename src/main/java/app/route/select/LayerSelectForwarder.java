/*
 * Map-type popup listener that passes the chosen type index straight to
 * SelectRouteActivity.setMapType. RouteLayersClickListener attaches it to each popup it opens.
 */
package app.route.select;

import app.ui.MapTypePopup;
import kotlin.jvm.internal.Intrinsics;

public final class LayerSelectForwarder implements MapTypePopup.MapTypeListener {
    public final SelectRouteActivity activity;

    public LayerSelectForwarder(SelectRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapTypeChanged(int which) {
        SelectRouteActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.setMapType(which);
    }
}
