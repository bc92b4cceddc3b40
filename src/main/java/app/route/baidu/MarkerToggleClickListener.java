/*
 * Toggles the fixed marker image over the map. Showing it also reveals the undo button and places
 * a marker at the map view's pivot point, which Android puts at the view's center unless a pivot
 * was set. Hiding it hides the undo button and the image but places nothing.
 */
package app.route.baidu;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tencent.msdk.webview.JumpShareActivity;
import com.wenkin.where.R;

public final class MarkerToggleClickListener implements View.OnClickListener {
    public final JumpShareActivity activity;

    public MarkerToggleClickListener(JumpShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 切换固定Marker显示
        if (activity.findViewById(R.id.a_select_route_custom_iv_marker).getVisibility() == View.GONE) {
            activity.findViewById(R.id.a_select_route_custom_iv_marker).setVisibility(View.VISIBLE);
            ((FloatingActionButton) activity.findViewById(R.id.a_select_route_btn_plan_route_undo)).show();
            activity.placeMarker(
                    (int) activity.findViewById(R.id.a_select_route_mapview).getPivotX(),
                    (int) activity.findViewById(R.id.a_select_route_mapview).getPivotY()
            );
        } else {
            ((FloatingActionButton) activity.findViewById(R.id.a_select_route_btn_plan_route_undo)).hide();
            activity.findViewById(R.id.a_select_route_custom_iv_marker).setVisibility(View.GONE);
        }
    }
}
