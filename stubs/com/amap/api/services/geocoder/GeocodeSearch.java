// Stand-in for the AMap search SDK: reverse geocoding answered from the stand-in's place data. The nearest
// place gives the address (within a radius of max(query radius, 50 km), else code 1800 "no result" with an
// address made of the coordinates); the answer comes on the main thread with code 1000 on success.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import mapstub.PlaceData;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        LatLonPoint p = query.getPoint();
        double[] wgs = GPS.equals(query.getLatLonType())
                ? new double[]{p.getLatitude(), p.getLongitude()}
                : PlaceData.gcjToWgs(p.getLatitude(), p.getLongitude());
        PlaceData.Entry e = PlaceData.nearest(wgs[0], wgs[1]);
        if (e == null || PlaceData.distance(wgs[0], wgs[1], e.lat, e.lng) > Math.max(query.getRadius(), 50000)) {
            return null;
        }
        List<PoiItem> pois = new ArrayList<>();
        if (PlaceData.distance(wgs[0], wgs[1], e.lat, e.lng) <= Math.max(query.getRadius(), 1000)) {
            pois.add(PoiItem.of(e));
        }
        return new RegeocodeAddress(e.province + (e.city.equals(e.province) ? "" : e.city) + e.district + e.address,
                e.country, e.province, e.city, e.district, pois);
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeAddress address = getFromLocation(query);
        final OnGeocodeSearchListener l = listener;
        PlaceData.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                if (address == null) {
                    l.onRegeocodeSearched(new RegeocodeResult(query, null), 1800);
                } else {
                    l.onRegeocodeSearched(new RegeocodeResult(query, address), 1000);
                }
            }
        });
    }
}
