package app.location.capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import app.core.feature.data.wifi.WifiItem;

/**
 * Scans Wi-Fi for the Wi-Fi picker: while scanning, a scan is started every scanInterval ms and
 * each result (from the results broadcast or the periodic read) goes to the callback as WifiItems
 * (the scan's WifiDevice). SelectWifiActivity.startWifiScan sets callback and scanInterval,
 * registers scanReceiver with intentFilter, sets scanning and sends message 0 to handler.
 */
public class WifiConnecter {

    /** Receives the scan's progress and results. */
    public interface ScanCallback {
        void onScanResult(List<WifiItem> list);

        void onScanComplete();

        void onScanError(String message);

        void onScanStart();
    }

    public final Context context;
    public final WifiManager wifiManager;
    public final IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    public ScanCallback callback;
    public long scanInterval = 2000L;
    public volatile boolean scanning;

    /** Hands the results of each finished scan to the callback. */
    public final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (scanning) {
                deliverResults();
            }
        }
    };

    /** Message 0: report the results so far, start the next scan and come back after scanInterval. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0 || !scanning) {
                return;
            }
            deliverResults();
            if (!scanning) {
                return;
            }
            try {
                wifiManager.startScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendEmptyMessageDelayed(0, scanInterval);
        }
    };

    public WifiConnecter(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The networks of the last scan, one WifiItem each (SSID, BSSID, level); null when unreadable. */
    public List<WifiItem> getScanResults() {
        List<ScanResult> results;
        try {
            results = wifiManager.getScanResults();
        } catch (SecurityException e) {
            ScanCallback cb = callback;
            if (cb != null) {
                cb.onScanError(e.getMessage());
            }
            return null;
        }
        if (results == null) {
            return null;
        }
        List<WifiItem> list = new ArrayList<>();
        for (ScanResult result : results) {
            WifiItem item = new WifiItem();
            item.ssid = result.SSID;
            item.bssid = result.BSSID;
            item.level = result.level;
            list.add(item);
        }
        return list;
    }

    void deliverResults() {
        List<WifiItem> list = getScanResults();
        ScanCallback cb = callback;
        if (cb != null) {
            cb.onScanResult(list);
        }
    }

    /** Stops scanning: no more messages, the receiver is unregistered, the callback told. */
    public void stop() {
        boolean wasScanning = scanning;
        scanning = false;
        handler.removeMessages(0);
        try {
            context.unregisterReceiver(scanReceiver);
        } catch (Exception e) {
            // Not registered.
        }
        ScanCallback cb = callback;
        if (wasScanning && cb != null) {
            cb.onScanComplete();
        }
    }
}
