/*
 * Keeps the activity's last known location current on every fix. It also finishes a pending locate
 * request when the activity was waiting for a first position.
 */
package app.plugin.map;

import android.location.Location;

import com.amap.api.maps.AMap;
import com.tencent.component.plugin.PluginShellActivity;

public final class MyLocationChangeListener implements AMap.OnMyLocationChangeListener {public final PluginShellActivity activity;

  public MyLocationChangeListener(PluginShellActivity activity) {
    this.activity = activity;
  }

  @Override public final void onMyLocationChange(Location location) {
    PluginShellActivity activity = this.activity;
    activity.lastLocation = location;
    // The flag is cleared before moving, so only the first fix after a request moves the camera;
    // later fixes just update lastLocation.
    if (activity.waitingForLocation) {
      activity.waitingForLocation = false;
      activity.moveToCurrentLocation();
    }
  }}
