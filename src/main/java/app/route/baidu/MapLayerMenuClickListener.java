/*
 * Opens the map-type popup from the layers button. Each click builds a new MapTypePopup preset to
 * the activity's selectedIndex and wires it to MapTypeChangeListener, which writes the chosen
 * index back, so the next popup opens on the last choice.
 */
package app.route.baidu;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tencent.msdk.webview.JumpShareActivity;
import com.wenkin.where.R;

import app.ui.MapTypePopup;
import kotlin.jvm.internal.Intrinsics;

public final class MapLayerMenuClickListener implements View.OnClickListener {
    public final JumpShareActivity activity;

    public MapLayerMenuClickListener(JumpShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        JumpShareActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");

        // 用户点击切换地图
        final MapTypePopup popup = new MapTypePopup(activity.context);
        final int currentIndex = activity.selectedIndex;
        popup.setCurrentType(currentIndex);
        popup.listener = new MapTypeChangeListener(activity);
        // The negative y offset, equal to the button's height, lifts the popup from below the
        // button up to the button's top edge, so it covers the button.
        popup.showAsDropDown(
                activity.findViewById(R.id.a_select_route_btn_plan_route_layers),
                0,
                -((FloatingActionButton) activity.findViewById(R.id.a_select_route_btn_plan_route_layers)).getHeight()
        );
    }
}
