// Stand-in for the Baidu search SDK: reverse geocoding answered from the stand-in's place data. The nearest
// place within 50 km gives the address ("near <place>" as the semantic description when within the option's
// radius); farther away the answer is RESULT_NOT_FOUND. Answers come on the main thread.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import mapstub.PlaceData;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng p = option.location;
        result.location = p;
        double[] wgs = PlaceData.gcjToWgs(p.latitude, p.longitude);
        PlaceData.Entry e = PlaceData.nearest(wgs[0], wgs[1]);
        double d = e == null ? Double.MAX_VALUE : PlaceData.distance(wgs[0], wgs[1], e.lat, e.lng);
        if (d > 50000) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.address = e.province + (e.city.equals(e.province) ? "" : e.city) + e.district + e.address;
            result.sematicDescription = d <= option.radius ? e.name + "附近" : "";
            result.addressDetail.countryName = e.country;
            result.addressDetail.province = e.province;
            result.addressDetail.city = e.city;
            result.addressDetail.district = e.district;
            result.addressDetail.street = e.address;
            if (d <= option.radius) result.poiList.add(PoiInfo.of(e));
        }
        final OnGetGeoCoderResultListener l = listener;
        PlaceData.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
