/*
 * Applies the type chosen in the map-type popup: the choice is stored as the activity's mode and
 * translated into an AMap map type.
 */
package app.plugin.map;

import com.amap.api.maps.AMap;
import com.tencent.component.plugin.PluginShellActivity;

import app.ui.MapTypePopup;

public final class MapTypeListener2 implements MapTypePopup.MapTypeListener {public final PluginShellActivity activity;

  public MapTypeListener2(PluginShellActivity activity) {
    this.activity = activity;
  }

  @Override public final void onMapTypeChanged(int type) {
    PluginShellActivity activity = this.activity;
    activity.mode = type;
    // Type 0 sets map type 1 and type 1 sets map type 2. Any other value is still stored in mode,
    // but the map is left unchanged.
    if (type != 0) {
      if (type == 1) {
        AMap aMap = activity.aMap;
        aMap.setMapType(2);
      }
    } else {
      AMap aMap = activity.aMap;
      aMap.setMapType(1);
    }
  }}
