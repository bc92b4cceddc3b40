// Stand-in for the Baidu search SDK: a POI (GCJ-02 location) from the stand-in's place data.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import mapstub.PlaceData;

public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public String province;
    public String city;
    public String area;
    public LatLng location;
    public PoiDetailInfo poiDetailInfo;

    public static PoiInfo of(PlaceData.Entry e) {
        PoiInfo p = new PoiInfo();
        double[] gcj = PlaceData.wgsToGcj(e.lat, e.lng);
        // The uid here is only a hex hash of the name and raw coordinates, not an ID issued by
        // Baidu's search service.
        p.uid = Integer.toHexString((e.name + e.lat + e.lng).hashCode());
        p.name = e.name;
        p.address = e.address;
        p.province = e.province;
        p.city = e.city;
        p.area = e.district;
        p.location = new LatLng(gcj[0], gcj[1]);
        p.poiDetailInfo = new PoiDetailInfo();
        p.poiDetailInfo.location = p.location;
        return p;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public LatLng getLocation() {
        return location;
    }

    public PoiDetailInfo getPoiDetailInfo() {
        return poiDetailInfo;
    }
}
