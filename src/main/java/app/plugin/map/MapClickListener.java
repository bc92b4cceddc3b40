/*
 * Turns map taps into address updates: each tap records its coordinates in one reused Location and
 * passes a fresh Place2 built from the same latitude and longitude to the activity's applyAddress.
 */
package app.plugin.map;

import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.tencent.component.plugin.IPluginShellActivity;

import app.model.Place2;

/**
 * The Location is created once with provider "gps" and only overwritten by taps, so it holds the
 * last tapped point.
 */
public final class MapClickListener implements AMap.OnMapClickListener {public final IPluginShellActivity activity;public Location location;

  public MapClickListener(IPluginShellActivity activity) {
    this.activity = activity;
    this.location = new Location("gps");
  }

  @Override public void onMapClick(LatLng latLng) {
    Location location2 = this.location;
    location2.setLatitude(latLng.latitude);
    this.location.setLongitude(latLng.longitude);
    IPluginShellActivity iActivity = activity;
    // applyAddress receives its own Place2, not the stored Location.
    iActivity.applyAddress(new Place2(latLng.latitude, latLng.longitude));
  }}
