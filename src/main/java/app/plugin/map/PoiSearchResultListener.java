/*
 * Turns POI search results into suggestion rows. Each PoiItem becomes a Place2 and replaces the
 * adapter's list. The search bar's drop-down then opens unless the activity suppresses it.
 */
package app.plugin.map;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tencent.component.plugin.IPluginShellActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui.search.SearchBar;
import app.model.Place2;

public final class PoiSearchResultListener implements PoiSearch.OnPoiSearchListener {public final SuggestionAdapter adapter;
  public final IPluginShellActivity activity;

  @Override public void onPoiItemSearched(PoiItem poiItem, int i) {

  }

  @Override public void onPoiSearched(PoiResult poiResult, int i) {
    PoiResult result = poiResult;
    // A null result changes nothing, so the previous suggestions stay visible.
    if (result != null) {
      SuggestionAdapter adapter2 = adapter;
      IPluginShellActivity activity2 = activity;
      ArrayList newPlaces = new ArrayList();
      Iterator iterator = result.getPois().iterator();
      while (iterator.hasNext()) {
        PoiItem item = (PoiItem) iterator.next();
        // The address joins city, district, snippet and title with no separators, and the country
        // is always the same fixed string.
        newPlaces.add(new Place2(item.getTitle(), "中国", item.getCityName(), item.getCityName() + item.getAdName() + item.getSnippet() + item.getTitle(), item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));
      }
      adapter2.clearItems();
      // The list was just cleared, so inserting at its size appends the new places in result
      // order.
      adapter2.items.addAll(adapter2.items.size(), newPlaces);
      adapter2.notifyDataSetChanged();
      // The suppression flag lets the activity fill the adapter without popping up the list.
      if (!activity2.isDropDownSuppressed) {
        SearchBar searchBar = activity2.searchPanel;
        searchBar.input.showDropDown();
      }
    }
  }

  public PoiSearchResultListener(SuggestionAdapter suggestionAdapter, IPluginShellActivity activity) {
    this.adapter = suggestionAdapter;
    this.activity = activity;
  }
}
