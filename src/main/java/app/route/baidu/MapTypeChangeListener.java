/*
 * Applies the map type picked in the popup to the Baidu map and records the choice in the
 * activity's selectedIndex.
 */
package app.route.baidu;

import com.baidu.mapapi.map.BaiduMap;
import com.tencent.msdk.webview.JumpShareActivity;

import app.ui.MapTypePopup;
import kotlin.jvm.internal.Intrinsics;

public final class MapTypeChangeListener implements MapTypePopup.MapTypeListener {
    public final JumpShareActivity activity;

    public MapTypeChangeListener(JumpShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapTypeChanged(int position) {
        JumpShareActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");

        // The index is stored before the map is touched, so it is kept even when baiduMap is unset
        // and the call below throws.
        activity.selectedIndex = position;
        // Position 0 sets map type 1 and position 1 sets map type 2; any other position only
        // updates the index and leaves the map as it is.
        if (position != 0) {
            if (position == 1) {
                BaiduMap BMap = activity.baiduMap;
                if (BMap == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("baiduMap");
                    throw null;
                }
                BMap.setMapType(2);
            }
        } else {
            BaiduMap BMap = activity.baiduMap;
            if (BMap == null) {
                Intrinsics.throwUninitializedPropertyAccessException("baiduMap");
                throw null;
            }
            BMap.setMapType(1);
        }
    }
}
