/*
 * Receives AMap location updates and keeps the newest fix in the activity's lastLocation. While
 * the activity's waiting flag is set, the next update clears the flag and moves the map to the new
 * fix. Updates after that don't move the map.
 */
package app.plugin.map;

import android.location.Location;

import com.amap.api.maps.AMap;
import com.tencent.component.plugin.IPluginShellActivity;

/**
 * 地图位置改变监听器，更新当前位置信息
 */
public final class MyLocationListener implements AMap.OnMyLocationChangeListener {
    public final IPluginShellActivity activity;

    public MyLocationListener(IPluginShellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMyLocationChange(Location location) {
        this.activity.lastLocation = location;
        if (this.activity.waitingForLocation) {
            this.activity.waitingForLocation = false;
            this.activity.moveToLastLocation();
        }
    }
}
