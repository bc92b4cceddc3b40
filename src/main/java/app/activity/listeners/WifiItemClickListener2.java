package app.activity.listeners;

import android.view.View;

import com.tencent.common.app.activity.SelectWifiActivity;

import app.ads.adapter.HeaderFooterAdapter;
import app.core.feature.data.wifi.WifiItem;
import kotlin.jvm.internal.Intrinsics;

/**
 * Row click handler that toggles the activity's single selection.
 */
public final class WifiItemClickListener2 implements View.OnClickListener, HeaderFooterAdapter.OnItemClickListener {
    public final SelectWifiActivity activity;
    public final WifiItem itemData;
    public final SelectWifiAdapter holder;

    public WifiItemClickListener2(SelectWifiActivity activity, WifiItem itemData, SelectWifiAdapter holder) {
        this.activity = activity;
        this.itemData = itemData;
        this.holder = holder;
    }

    /**
     * The list's item click listener (the picker's WifiItemClickListener): each click toggles the
     * clicked row's network through onClick.
     */
    public WifiItemClickListener2(SelectWifiActivity activity) {
        this(activity, null, null);
    }

    @Override
    public void onItemClick(View v, int position) {
        WifiItem item = activity.wifiListAdapter.getItem(position);
        if (item != null) {
            new WifiItemClickListener2(activity, item, (SelectWifiAdapter) activity.wifiListAdapter).onClick(v);
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
    }

    @Override
    public final void onClick(View it) {
        SelectWifiActivity self = this.activity;
        WifiItem itemData = this.itemData;
        SelectWifiAdapter holder = this.holder;
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullParameter(itemData, "$itemData");
        Intrinsics.checkNotNullParameter(holder, "this$1");

        WifiItem selectedItem = self.selectedWifi;
        if (selectedItem != null) {
            Intrinsics.checkNotNull(selectedItem);
            // Items are compared with isSameWifi, not by reference. Tapping the already selected
            // item therefore clears the selection.
            if (self.isSameWifi(itemData, selectedItem)) {
                itemData = null;
            }
        }

        // Null here means nothing is selected.
        self.selectedWifi = itemData;
        // All rows are redrawn, so the previously selected row also loses its mark.
        holder.notifyDataSetChanged();
    }
}
