/*
 * Click listener that opens a new map-type popup in the route activity. The popup is preselected
 * with the activity's mapMode and wired to LayerSelectForwarder, so a choice reaches setMapType.
 */
package app.route.select;

import android.view.View;

import app.ui.MapTypePopup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wenkin.where.R;
import kotlin.jvm.internal.Intrinsics;

public final class RouteLayersClickListener implements View.OnClickListener {
    public final SelectRouteActivity activity;

    public RouteLayersClickListener(SelectRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SelectRouteActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        MapTypePopup mapTypePopup = new MapTypePopup(activity.context);
        mapTypePopup.setCurrentType(activity.mapMode);
        mapTypePopup.listener = new LayerSelectForwarder(activity);
        // The negative y offset equal to the button's height moves the drop-down up from below the
        // layers button so that it starts at the button's top edge.
        mapTypePopup.showAsDropDown((FloatingActionButton) activity.findViewById(R.id.a_select_route_btn_plan_route_layers), 0, -((FloatingActionButton) activity.findViewById(R.id.a_select_route_btn_plan_route_layers)).getHeight());
    }
}
