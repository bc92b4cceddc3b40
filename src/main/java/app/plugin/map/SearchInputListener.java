package app.plugin.map;

import android.widget.TextView;

import com.amap.api.services.poisearch.PoiSearch;
import com.tencent.component.plugin.PluginShellActivity;
import com.wenkin.where.R;

import java.util.Arrays;
import java.util.List;

import app.ui.search.SearchBar;
import app.device.toolkit.StringUtils;

public final class SearchInputListener implements SearchBar.OnQueryChangeListener {public final PluginShellActivity activity;
  public final PoiSearch.OnPoiSearchListener onPoiSearchListener;
  public final TextView addressField;

  public SearchInputListener(PluginShellActivity activity, PoiSearch.OnPoiSearchListener listener, TextView addressField) {
    this.activity = activity;
    this.onPoiSearchListener = listener;
    this.addressField = addressField;
  }

  /**
   * Text shaped like "lat,lng", with an ASCII or full-width comma, fills the field and moves the map straight there.
   * Anything else starts an asynchronous POI search for page 0 with up to 200 results. Always
   * returns true.
   */
  @Override public final boolean onQueryChanged(String string) {
    PluginShellActivity activity2 = activity;
    PoiSearch.OnPoiSearchListener listener2 = onPoiSearchListener;
                    // "lat,lng" input fills the field and moves the map straight to that point
                    if (string.contains(",") || string.contains("，")) {
                      String replaced = string.replace("，", ",");
                      // limit -1 keeps trailing empty parts
                      List<String> parts = Arrays.asList(replaced.split(",", -1));
                      // Exactly two parts are required, so "1,2,3" goes to a POI search.
                      if (parts.size() == 2) {
                        String latStr = parts.get(0);
                        String lngStr = parts.get(1);
                        double lat = StringUtils.toDouble(latStr);
                        double lng = StringUtils.toDouble(lngStr);
                        // A coordinate of exactly 0 is rejected, so input such as "0,120" falls
                        // through to a POI search.
                        if (lat != 0.0 && lng != 0.0) {
                          // The field takes the typed coordinate, which refreshRoute reads from it.
                          addressField.setText(string);
                          addressField.setTag(R.id.tag_route_addr, string);
                          activity2.animateCamera(lat, lng, null);
                          activity2.refreshRoute();

                          return true;
                        }
                      }
                    }
                    PoiSearch.Query query = new PoiSearch.Query(string, "", "");
                    query.setPageSize(200);
                    query.setPageNum(0);
                    PoiSearch poiSearch = new PoiSearch(activity.context, query);
                    poiSearch.setOnPoiSearchListener(listener2);
                    poiSearch.searchPOIAsyn();
                    return true;
  }}
