package app.route.baidu;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.tencent.msdk.webview.JumpShareActivity;

/**
 * After the map has moved to a point, puts the drag marker's tip on that point.
 */
public final class MoveToPointCallback implements BaiduMap.OnMapStatusChangeListener {
    public final JumpShareActivity activity;
    public final LatLng point;

    public MoveToPointCallback(JumpShareActivity activity, LatLng point) {
        this.activity = activity;
        this.point = point;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The screen position of the point is only valid once the map has stopped; a closed
        // activity is left alone.
        if (activity.activityClosed) {
            return;
        }
        Point target;
        try {
            target = activity.baiduMap.getProjection().toScreenLocation(point);
        } catch (Exception e) {
            return;
        }
        activity.placeMarker(target.x, target.y);
    }
}
