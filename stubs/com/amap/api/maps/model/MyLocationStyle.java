// Stand-in for the AMap 3D map SDK: my-location layer style.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    public long interval = 1000;
    public int myLocationType;
    public BitmapDescriptor icon;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * Of this style, AMap here reads only interval; type and icon do not change what is shown.
     */
    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
