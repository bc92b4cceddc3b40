/*
 * Click handler that toggles the custom marker view. Showing the marker also shows the undo button
 * and places a marker at the map view's pivot point. Hiding it hides both views.
 */
package app.plugin.map;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tencent.component.plugin.PluginShellActivity;
import com.wenkin.where.R;

/**
 * 标记切换监听器，显示或隐藏标记
 */
public final class MarkerToggleListener implements View.OnClickListener {
    public final PluginShellActivity activity;

    public MarkerToggleListener(PluginShellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.findViewById(R.id.a_select_route_custom_iv_marker).getVisibility() == View.GONE) {
            this.activity.findViewById(R.id.a_select_route_custom_iv_marker).setVisibility(View.VISIBLE);
            ((FloatingActionButton) this.activity.findViewById(R.id.a_select_route_btn_plan_route_undo)).show();
            // A view's pivot is its center unless set otherwise, so the marker goes to the middle
            // of the map; the pivot floats are cut to whole pixels.
            this.activity.placeMarker((int) this.activity.findViewById(R.id.a_select_route_mapview).getPivotX(), (int) this.activity.findViewById(R.id.a_select_route_mapview).getPivotY());
        } else {
            ((FloatingActionButton) this.activity.findViewById(R.id.a_select_route_btn_plan_route_undo)).hide();
            this.activity.findViewById(R.id.a_select_route_custom_iv_marker).setVisibility(View.GONE);
        }
    }
}
