// Stand-in for the Baidu map SDK: linear screen <-> lat/lng projection around the camera target.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import mapstub.PlaceData;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        double[] ll = PlaceData.fromScreen(point.x, point.y, map.target.latitude, map.target.longitude, map.zoom,
                map.width(), map.height());
        return new LatLng(ll[0], ll[1]);
    }

    public Point toScreenLocation(LatLng latLng) {
        int[] xy = PlaceData.toScreen(latLng.latitude, latLng.longitude, map.target.latitude, map.target.longitude,
                map.zoom, map.width(), map.height());
        return new Point(xy[0], xy[1]);
    }
}
