package app.plugin.map;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.tencent.component.plugin.PluginShellActivity;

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
        activity.placeMarker(target.x, target.y);
    }

    @Override
    public void onCancel() {
    }
}
