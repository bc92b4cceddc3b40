package app.activity.listeners;

import com.tencent.common.app.activity.SelectWifiActivity;

import app.core.feature.data.wifi.WifiItem;
import app.ui.dialog.AddWifiCallback;

/**
 * Receives a network added by hand in the Wi-Fi picker: it joins the known networks (first),
 * becomes the selection and the list is redrawn.
 */
public final class WifiCallback implements AddWifiCallback {
    public final SelectWifiActivity activity;

    public WifiCallback(SelectWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWifiAdded(WifiItem wifi) {
        for (int i = activity.knownWifis.size() - 1; i >= 0; i--) {
            if (activity.isSameWifi(activity.knownWifis.get(i), wifi)) {
                activity.knownWifis.remove(i);
            }
        }
        activity.knownWifis.add(0, wifi);
        activity.selectedWifi = wifi;
        SelectWifiActivity.refreshWifiList(activity);
    }
}
