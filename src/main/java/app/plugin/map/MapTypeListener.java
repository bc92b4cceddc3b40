/*
 * Applies a type picked in the map type popup: it stores the type as the activity's mode, then
 * sets AMap to normal for 0 or satellite for 1.
 */
package app.plugin.map;

import com.amap.api.maps.AMap;
import com.tencent.component.plugin.IPluginShellActivity;

import app.ui.MapTypePopup;

/**
 * 地图类型监听器，响应地图类型变化
 */
public final class MapTypeListener implements MapTypePopup.MapTypeListener {
    public final IPluginShellActivity activity;

    public MapTypeListener(IPluginShellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapTypeChanged(int type) {
        this.activity.mode = type;
        // Types other than 0 and 1 are still stored in mode but leave the map type unchanged.
        switch(type) {
            case 0:
                this.activity.aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                break;
            case 1:
                this.activity.aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
        }
    }
}
