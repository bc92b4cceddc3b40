// Stand-in for the Baidu map SDK: an icon, kept as the resource id it was made from.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    public final int resourceId;

    public BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
