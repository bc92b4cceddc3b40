/*
 * Click handler that opens the map type popup preset to the activity's current mode, with a
 * MapTypeListener that applies the choice back to the activity.
 */
package app.plugin.map;

import android.view.View;

import com.tencent.component.plugin.IPluginShellActivity;
import com.wenkin.where.R;

import app.ui.MapTypePopup;

/**
 * 图层点击监听器，显示地图类型选择弹窗
 */
public final class LayersClickListener implements View.OnClickListener {
    public final IPluginShellActivity activity;

    public LayersClickListener(IPluginShellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MapTypePopup popup = new MapTypePopup(activity.context);
        popup.setCurrentType(activity.mode);
        popup.listener = new MapTypeListener(activity);
        // The negative vertical offset lifts the popup by the layers button's height, so it opens
        // over the button rather than below it.
        popup.showAsDropDown(activity.findViewById(R.id.a_select_loc_btn_plan_route_layers), 0, -activity.findViewById(R.id.a_select_loc_btn_plan_route_layers).getHeight());
    }
}
