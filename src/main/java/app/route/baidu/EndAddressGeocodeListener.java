/*
 * Shows the reverse-geocoded address of a route's end point in the end search field. A successful
 * reply fills the field with the semantic description, or with the plain address when that
 * description is empty. Any other error code is shown as a toast with the enum constant's name,
 * and forward geocode replies are ignored.
 */
package app.route.baidu;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.tencent.msdk.webview.JumpShareActivity;
import com.wenkin.where.R;

import app.mock.location.ToastHelper;
import kotlin.jvm.internal.Intrinsics;

public final class EndAddressGeocodeListener implements OnGetGeoCoderResultListener {
    public final JumpShareActivity activity;

    public EndAddressGeocodeListener(JumpShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null reply throws here instead of being skipped.
        Intrinsics.checkNotNull(result);
        final SearchResult.ERRORNO error = result.error;
        if (error == SearchResult.ERRORNO.NO_ERROR) {
            String searchTitle;
            if (TextUtils.isEmpty(result.getSematicDescription())) {
                searchTitle = result.getAddress();
            } else {
                searchTitle = result.getSematicDescription();
            }
            ((AppCompatTextView) activity.findViewById(R.id.a_select_route_search_et_end)).setText(searchTitle);
            return;
        }
        // On failure the field keeps its previous text.
        ToastHelper.showToastText(activity.context, error.name());
    }
}
