package app.activity.listeners;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.tencent.common.app.activity.SelectWifiActivity;

import app.ads.adapter.HeaderFooterAdapter;
import app.core.feature.data.wifi.WifiItem;

/**
 * Rows of the Wi-Fi picker: SSID, then BSSID and signal level; the selected network is marked.
 */
public final class SelectWifiAdapter extends HeaderFooterAdapter<WifiItem> {
    public final SelectWifiActivity activity;

    public SelectWifiAdapter(SelectWifiActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public int getItemLayout(int viewType) {
        return android.R.layout.simple_list_item_2;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int posi, WifiItem item) {
        if (item == null) {
            return;
        }
        String ssid = item.ssid == null || item.ssid.isEmpty() ? "<unknown ssid>" : item.ssid;
        holder.setText(android.R.id.text1, ssid);
        holder.setText(android.R.id.text2, (item.bssid == null ? "" : item.bssid) + "  " + item.level + " dBm");
        boolean selected = activity.selectedWifi != null && activity.isSameWifi(item, activity.selectedWifi);
        holder.itemView.setActivated(selected);
        holder.itemView.setBackgroundColor(selected ? 0x3300AA88 : Color.TRANSPARENT);
        ((TextView) holder.findView(android.R.id.text1)).setSelected(selected);
    }
}
