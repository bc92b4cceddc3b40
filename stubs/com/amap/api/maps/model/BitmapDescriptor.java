// Stand-in for the AMap 3D map SDK: an icon, kept as the resource id it was made from.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    public BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
