// Stand-in for the Baidu search SDK: detail of a POI.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiDetailInfo {
    public LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
