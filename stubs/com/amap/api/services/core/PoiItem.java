// Stand-in for the AMap search SDK: a point of interest from the stand-in's place data.
package com.amap.api.services.core;

import mapstub.PlaceData;

public class PoiItem {
    private final String poiId;
    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private final String cityName;
    private final String adName;
    private final String provinceName;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this(poiId, point, title, snippet, "", "", "");
    }

    private PoiItem(String poiId, LatLonPoint point, String title, String snippet, String cityName, String adName,
                    String provinceName) {
        this.poiId = poiId;
        this.latLonPoint = point;
        this.title = title;
        this.snippet = snippet;
        this.cityName = cityName;
        this.adName = adName;
        this.provinceName = provinceName;
    }

    /** The place as a POI, its point in GCJ-02. */
    public static PoiItem of(PlaceData.Entry e) {
        double[] gcj = PlaceData.wgsToGcj(e.lat, e.lng);
        // The id here is a hex hash of the name and WGS-84 coordinates, not an id from the search
        // service, so two places with the same name and point share one.
        return new PoiItem(Integer.toHexString((e.name + e.lat + e.lng).hashCode()), new LatLonPoint(gcj[0], gcj[1]),
                e.name, e.address, e.city, e.district, e.province);
    }

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    @Override
    public String toString() {
        return title;
    }
}
