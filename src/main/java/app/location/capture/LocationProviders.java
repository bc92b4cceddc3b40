package app.location.capture;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.List;

import app.model.CellInfo2;
import app.model.WifiNetwork;

/**
 * 位置扫描器: the device's sources for capturing the real place (location, Wi-Fi and telephony
 * managers and the GPS tracker), and the callbacks of the cell and Wi-Fi scans.
 */
public class LocationProviders {

    /** Told of the GPS step; LocationUpdateListener reads the capture dialog from it. */
    public interface ScanCompletionListener {
    }

    /** Result of the cell scan. */
    public interface CellScanCallback {
        void onSuccess(List<CellInfo2> cells);

        void onError(String message);
    }

    /** Result of the Wi-Fi scan. */
    public interface WifiScanCallback {
        void onSuccess(List<WifiNetwork> wifis);

        void onError(String message);
    }

    public final Context context;
    public final LocationManager locationManager;
    public final WifiManager wifiManager;
    public final TelephonyManager telephonyManager;
    /** The GPS tracker of the running capture. */
    public LocationTracker tracker;

    public LocationProviders(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
