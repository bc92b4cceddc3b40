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
        // Showing the marker also shows undo and places a marker at the map view's pivot, which is
        // its centre by default. Hiding hides undo and the marker icon.
        if (this.activity.findViewById(R.id.a_select_route_custom_iv_marker).getVisibility() == View.GONE) {
            this.activity.findViewById(R.id.a_select_route_custom_iv_marker).setVisibility(View.VISIBLE);
            ((FloatingActionButton) this.activity.findViewById(R.id.a_select_route_btn_plan_route_undo)).show();
            View map = this.activity.findViewById(R.id.a_select_route_mapview);
            int[] mapViewLocation = new int[2];
            map.getLocationOnScreen(mapViewLocation);
            this.activity.placeMarker((int) map.getPivotX() + mapViewLocation[0], (int) map.getPivotY() + mapViewLocation[1]);
        } else {
            ((FloatingActionButton) this.activity.findViewById(R.id.a_select_route_btn_plan_route_undo)).hide();
            this.activity.findViewById(R.id.a_select_route_custom_iv_marker).setVisibility(View.GONE);
        }
    }
}
