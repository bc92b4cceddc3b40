/*
 * Runs one blocking Wi-Fi scan on the calling thread. A receiver registered for the scan-results
 * broadcast counts down a latch, and run waits on that latch for at most timeoutMs. It then reads
 * the results the Wi-Fi manager holds, sorts them by signal level and keeps one WifiNetwork per
 * BSSID for the callback. A timeout is not treated as an error; the results read are then whatever
 * the manager still holds.
 */
package app.location.capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.wenkin.where.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.model.WifiNetwork;

/**
 * Wi-Fi扫描 (run on a worker thread): starts a scan, waits for its results broadcast at most
 * timeoutMs, then hands the networks seen (strongest first, one per BSSID) to the callback.
 */
public class WifiScanTask implements Runnable {

    public final LocationProviders scanner;
    public final long timeoutMs;
    public final LocationProviders.WifiScanCallback callback;

    public WifiScanTask(LocationProviders scanner, long timeoutMs, LocationProviders.WifiScanCallback callback) {
        this.scanner = scanner;
        this.timeoutMs = timeoutMs;
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = scanner.context;
        WifiManager wifiManager = scanner.wifiManager;
        // When there is no Wi-Fi manager or Wi-Fi is off, the task reports the disabled hint and
        // ends without scanning.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            callback.onError(context.getString(R.string.location_capture_hint_err_wifi_disabled));
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                done.countDown();
            }
        };
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Context.RECEIVER_EXPORTED exists only from API 33, so older releases use the
        // two-argument registerReceiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        List<ScanResult> results;
        try {
            // a refused (throttled) scan leaves the last results to read
            if (wifiManager.startScan()) {
                // The wait ends on the broadcast or after timeoutMs, whichever comes first;
                // whether it timed out is not checked.
                done.await(timeoutMs, TimeUnit.MILLISECONDS);
            }
            results = wifiManager.getScanResults();
        } catch (SecurityException e) {
            callback.onError(context.getString(R.string.location_capture_hint_err_locperm_denied));
            return;
        } catch (InterruptedException e) {
            // The interrupt flag is set again for the caller, and the results already held are
            // still read and reported.
            Thread.currentThread().interrupt();
            results = wifiManager.getScanResults();
        } finally {
            context.unregisterReceiver(receiver);
        }
        List<ScanResult> sorted = results == null ? new ArrayList<ScanResult>() : new ArrayList<>(results);
        Collections.sort(sorted, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult a, ScanResult b) {
                // Sorts by descending level, e.g. -40 dBm before -70 dBm, so the strongest entry
                // of each BSSID is the one kept below.
                return Integer.compare(b.level, a.level);
            }
        });
        Set<String> seen = new LinkedHashSet<>();
        List<WifiNetwork> wifis = new ArrayList<>();
        for (ScanResult result : sorted) {
            // Entries with a null BSSID are skipped, and seen.add returns false for a BSSID that
            // has already been taken.
            if (result.BSSID == null || !seen.add(result.BSSID)) {
                continue;
            }
            WifiNetwork wifi = new WifiNetwork();
            wifi.setSsid(result.SSID);
            wifi.setBssid(result.BSSID);
            wifis.add(wifi);
        }
        callback.onSuccess(wifis);
    }
}
