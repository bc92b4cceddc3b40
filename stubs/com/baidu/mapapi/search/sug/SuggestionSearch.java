// Stand-in for the Baidu search SDK: keyword suggestions answered from the stand-in's place data (name,
// address or district match, optional city), GCJ-02 points, on the main thread.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

import mapstub.PlaceData;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null) return false;
        final SuggestionResult result = new SuggestionResult();
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        // Matches come from the local PlaceData table, not from Baidu's suggestion service, and
        // the uid is a hex hash of the name and coordinates.
        for (PlaceData.Entry e : PlaceData.search(option.keyword, option.city)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            double[] gcj = PlaceData.wgsToGcj(e.lat, e.lng);
            info.key = e.name;
            info.city = e.city;
            info.district = e.district;
            info.address = e.address;
            info.pt = new LatLng(gcj[0], gcj[1]);
            info.uid = Integer.toHexString((e.name + e.lat + e.lng).hashCode());
            list.add(info);
        }
        if (list.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        result.suggestions = list;
        final OnGetSuggestionResultListener l = listener;
        PlaceData.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
