/*
 * Click listener that toggles the custom placement marker on the route map together with the undo
 * button. Showing it also moves the marker to the map view's pivot point through positionMarker.
 */
package app.route.select;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wenkin.where.R;

public final class MarkerToggleClickListener implements View.OnClickListener {
    public final SelectRouteActivity activity;

    public MarkerToggleClickListener(SelectRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The marker is shown only from GONE; an INVISIBLE marker takes the hide branch.
        if (activity.findViewById(R.id.a_select_route_custom_iv_marker).getVisibility() == View.GONE) {
            activity.findViewById(R.id.a_select_route_custom_iv_marker).setVisibility(View.VISIBLE);
            ((FloatingActionButton) activity.findViewById(R.id.a_select_route_btn_plan_route_undo)).show();
            // The fragment's view is looked up twice, once for each coordinate. Its pivot is the
            // view's centre unless a pivot was set, so the marker lands mid-map; example: a
            // 1080×1920 map gives (540, 960).
            View view2 = activity.getSupportFragmentManager().findFragmentById(R.id.a_select_route_mapview).getView();
            int intValue = (int) view2.getPivotX();
            View view3 = activity.getSupportFragmentManager().findFragmentById(R.id.a_select_route_mapview).getView();
            activity.positionMarker(intValue, (int) view3.getPivotY());
            return;
        }
        ((FloatingActionButton) activity.findViewById(R.id.a_select_route_btn_plan_route_undo)).hide();
        activity.findViewById(R.id.a_select_route_custom_iv_marker).setVisibility(View.GONE);
    }
}
