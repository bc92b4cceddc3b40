// Stand-in for the Baidu map SDK: linear screen <-> lat/lng projection around the camera target
// (mapstub.MapTouchView does the sums).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        double[] ll = map.view.fromScreen(point, map.target.latitude, map.target.longitude, map.zoom);
        return new LatLng(ll[0], ll[1]);
    }

    public Point toScreenLocation(LatLng latLng) {
        return map.view.toScreen(latLng.latitude, latLng.longitude, map.target.latitude, map.target.longitude,
                map.zoom);
    }
}
