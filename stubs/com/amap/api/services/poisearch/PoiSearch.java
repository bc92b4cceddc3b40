// Stand-in for the AMap search SDK: keyword POI search answered from the stand-in's place data (name,
// address or district match, optional city), paged, on the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import mapstub.PlaceData;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return keyword;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public PoiResult searchPOI() {
        List<PlaceData.Entry> found = PlaceData.search(query.getQueryString(), query.getCity());
        int size = Math.max(1, query.getPageSize());
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = query.getPageNum() * size; i < found.size() && page.size() < size; i++) {
            page.add(PoiItem.of(found.get(i)));
        }
        return new PoiResult(query, page, (found.size() + size - 1) / size);
    }

    public void searchPOIAsyn() {
        // The search runs on the calling thread before posting, while AMap searches in the
        // background; the code is always 1000, never an error code.
        final PoiResult result = searchPOI();
        final OnPoiSearchListener l = listener;
        PlaceData.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onPoiSearched(result, 1000);
            }
        });
    }
}
