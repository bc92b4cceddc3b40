/*
 * Search bar listener that reads two comma-separated numbers as coordinates and jumps the map
 * there. Any other input starts an asynchronous POI keyword search, whose results go to the given
 * PoiSearchResultListener.
 */
package app.plugin.map;

import com.amap.api.services.poisearch.PoiSearch;
import com.tencent.component.plugin.IPluginShellActivity;

import java.util.List;

import app.device.toolkit.StringUtils;
import app.model.Place2;
import app.ui.search.SearchBar;
import kotlin.text.StringsKt;

/**
 * POI输入变化处理器，输入坐标时直接定位，否则发起POI搜索
 */
public final class PoiInputHandler implements SearchBar.OnQueryChangeListener {
    public final IPluginShellActivity activity;
    public final PoiSearchResultListener listener;

    public PoiInputHandler(IPluginShellActivity activity, PoiSearchResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public boolean onQueryChanged(String input) {
        if (input.contains(",") || input.contains("，")) {
            // Full-width commas become ASCII ones first, so "39.9，116.4" and "39.9,116.4" both
            // split into the two parts 39.9 and 116.4.
            String replaceInput = StringsKt.replace(input, "，", ",", false);
            List<String> coordinates = StringsKt.split(replaceInput, new String[]{","}, false, 0);
            if (coordinates.size() == 2) {
                double lat = StringUtils.parseDouble(coordinates.get(0));
                double lng = StringUtils.parseDouble(coordinates.get(1));
                // A zero latitude or longitude is not accepted as a coordinate, and the input is
                // searched as text instead.
                if (lat != 0 && lng != 0) {
                    activity.updateMarker(lat, lng);
                    activity.moveCamera(lat, lng);
                    activity.applyAddress(new Place2(lat, lng));
                    return true;
                }
            }
        }

        PoiSearch.Query query = new PoiSearch.Query(input, "", "");
        // Asks for up to 100 results from the first page, with no category or city filter.
        query.setPageSize(100);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(activity.context, query);
        poiSearch.setOnPoiSearchListener(listener);
        poiSearch.searchPOIAsyn();
        return true;
    }
}
