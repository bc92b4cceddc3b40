/*
 * Handles reverse-geocode results for the route's end point. Result code 1000 writes a place name
 * into the end search field, and any other code is shown raw in a snackbar.
 * RemoveLastPointListener registers a new instance before each query for the new last point, so
 * the field follows every removal.
 */
package app.plugin.map;

import androidx.appcompat.widget.AppCompatTextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tencent.component.plugin.PluginShellActivity;
import com.wenkin.where.R;

import app.ui.dialog.AppUtilKt;

public final class EndAddressGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {public final PluginShellActivity activity;

  public EndAddressGeocodeListener(PluginShellActivity activity) {
    this.activity = activity;
  }

  /**
   * Forward-geocode results are not used; only reverse lookups reach this listener's work.
   */
  @Override public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

  }

  @Override public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    // Only code 1000 fills the field. With no POIs the formatted address is used; otherwise the
    // first POI's title wins.
    if (i == 1000) {
      RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
      String formatAddress = regeocodeAddress.getFormatAddress();
      // prefer the nearest POI's title over the formatted address
      ((AppCompatTextView)activity.findViewById(R.id.a_select_route_search_et_end)).setText(regeocodeAddress.getPois().size() > 0
              ? ((PoiItem) regeocodeAddress.getPois().get(0)).getTitle() : formatAddress);
    } else {
      // The numeric code is shown unchanged, for example "error: 1802", and the end field keeps
      // its old text.
      AppUtilKt.createSnackbar(activity.rootView, "error: " + i, 0).show();
    }
  }}
