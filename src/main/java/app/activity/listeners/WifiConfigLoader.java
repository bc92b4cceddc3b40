package app.activity.listeners;

import android.os.AsyncTask;

import com.tencent.common.app.activity.SelectWifiActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.feature.data.wifi.WifiItem;
import app.model.WifiNetwork;
import app.ralrerel.AppPrefs;

/**
 * Loads the known networks of the Wi-Fi picker in the background: the current mock Wi-Fi handed
 * in as "defaultWifi" first, then the Wi-Fi history (AppPrefs.wifiPrefs). The default one starts
 * selected; the list is redrawn when done.
 */
public final class WifiConfigLoader extends AsyncTask<String, Void, List<WifiItem>> {
    public final SelectWifiActivity activity;

    public WifiConfigLoader(SelectWifiActivity activity) {
        this.activity = activity;
    }

    static WifiItem toItem(WifiNetwork wifi) {
        WifiItem item = new WifiItem();
        item.ssid = wifi.getSsid();
        item.bssid = wifi.getBssid();
        return item;
    }

    @Override
    protected List<WifiItem> doInBackground(String... params) {
        List<WifiItem> list = new ArrayList<>();
        if (activity.defaultWifi != null) {
            list.add(toItem(activity.defaultWifi));
        }
        List<WifiNetwork> history = AppPrefs.wifiPrefs.getHistoryWifis();
        if (history != null) {
            for (WifiNetwork wifi : history) {
                WifiItem item = toItem(wifi);
                boolean seen = false;
                for (WifiItem known : list) {
                    if (activity.isSameWifi(known, item)) {
                        seen = true;
                        break;
                    }
                }
                if (!seen) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<WifiItem> list) {
        activity.knownWifis.clear();
        activity.knownWifis.addAll(list);
        if (activity.selectedWifi == null && activity.defaultWifi != null && !list.isEmpty()) {
            activity.selectedWifi = list.get(0);
        }
        SelectWifiActivity.refreshWifiList(activity);
    }
}
