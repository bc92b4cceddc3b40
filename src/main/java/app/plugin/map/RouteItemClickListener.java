/*
 * Item click handler for the suggestion list that looks up the clicked position in the adapter's
 * items and applies that place as the activity's address.
 */
package app.plugin.map;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.component.plugin.IPluginShellActivity;

import app.model.Place2;

/**
 * 建议列表项点击监听器，应用所选地点
 */
public final class RouteItemClickListener implements AdapterView.OnItemClickListener {
    public final SuggestionAdapter adapter;
    public final IPluginShellActivity activity;

    public RouteItemClickListener(SuggestionAdapter adapter, IPluginShellActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pointId, long id) {
        // The clicked position indexes adapter.items directly, so the list must show items in the
        // same order as that list.
        Place2 pt = (Place2) this.adapter.items.get(pointId);
        activity.applyAddress(pt);
    }
}
