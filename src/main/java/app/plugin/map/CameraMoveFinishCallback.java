package app.plugin.map;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.tencent.component.plugin.PluginShellActivity;
import com.wenkin.where.R;

/**
 * After the camera has moved to a point, puts the route marker's tip on that point.
 */
public final class CameraMoveFinishCallback implements AMap.CancelableCallback {
    public final PluginShellActivity activity;
    public final LatLng point;

    public CameraMoveFinishCallback(PluginShellActivity activity, LatLng point) {
        this.activity = activity;
        this.point = point;
    }

    @Override
    public void onFinish() {
        // The screen position is only valid once the camera has stopped; a closed activity is
        // left alone.
        if (activity.activityClosed) {
            return;
        }
        Point target;
        try {
            target = activity.aMap.getProjection().toScreenLocation(point);
        } catch (Exception e) {
            return;
        }
        // The projection gives map pixels and placeMarker takes screen ones.
        int[] mapViewLocation = new int[2];
        activity.findViewById(R.id.a_select_route_mapview).getLocationOnScreen(mapViewLocation);
        activity.placeMarker(target.x + mapViewLocation[0], target.y + mapViewLocation[1]);
    }

    @Override
    public void onCancel() {
    }
}
