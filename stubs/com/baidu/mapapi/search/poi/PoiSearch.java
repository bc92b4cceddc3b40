// Stand-in for the Baidu search SDK: the POI search client (the app sets its listener and destroys it).
package com.baidu.mapapi.search.poi;

public class PoiSearch {
    OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
