/*
 * Draws the user's location dot with a heading on the Baidu map whenever the orientation sensor
 * reports. It pairs the new orientation's z axis with the last fix that MyLocationCallback stored.
 * Nothing is drawn until both a fix and an orientation exist, but the orientation is saved on the
 * activity either way.
 */
package app.route.baidu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationData;
import com.tencent.msdk.webview.JumpShareActivity;

import app.device.toolkit.OrientationSensor;
import app.location.capture.LocationTracker;
import kotlin.jvm.internal.Intrinsics;

public final class MyLocationListener implements OrientationSensor.OrientationListener {
    public final JumpShareActivity activity;

    public MyLocationListener(JumpShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOrientationChanged(OrientationSensor.Orientation orientation) {
        JumpShareActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");

        activity.currentOrientation = orientation;
        LocationTracker.LocationInfo lastLocation = activity.lastLocation;
        if (lastLocation != null && orientation != null) {
            Intrinsics.checkNotNull(orientation);
            float axisZ = orientation.axisZ;
            Intrinsics.checkNotNull(lastLocation);
            // Accuracy comes from the fix's radius and the direction from axisZ, so the dot's
            // heading follows the sensor between fixes while its position stays at the last fix.
            final MyLocationData location = new MyLocationData
                    .Builder()
                    .accuracy(lastLocation.radius)
                    .direction(axisZ)
                    .latitude(lastLocation.latitude)
                    .longitude(lastLocation.longitude)
                    .build();
            // Any failure here, including an unset baiduMap, is printed and swallowed, so it does
            // not propagate out of the sensor callback.
            try {
                BaiduMap baiduMap = activity.baiduMap;
                if (baiduMap == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("baiduMap");
                    throw null;
                }
                baiduMap.setMyLocationData(location);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
