// Stand-in for the Baidu map SDK: a marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;

    Marker(List<Overlay> owner, MarkerOptions options) {
        super(owner);
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /**
     * No setIcon exists here, unlike Baidu's Marker.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
