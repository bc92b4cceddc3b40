package app.mock.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.common.app.activity.SelectWifiActivity;
import com.velrinor.lib.factory.utils.LResultActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.feature.data.wifi.WifiItem;
import app.device.toolkit.ListUtil;
import app.model.Place2;
import app.model.WifiNetwork;
import app.ralrerel.AppPrefs;
import fakelocation.manager.MockLocationManager;

/**
 * The main menu's Wi-Fi item: opens the Wi-Fi picker (SelectWifiActivity) with the current mock
 * Wi-Fi as "defaultWifi"; the network it returns under "selectedWifi" becomes the current mock
 * Wi-Fi (AppPrefs.wifiPrefs "current_mock_wifi", first in the Wi-Fi history) and is handed to the
 * engine with the mocked place.
 */
public final class MockWifiSelector {

    /** Request code for startActivityForResult. */
    public static final int REQUEST_CODE = 1031;
    /** The tag the place is re-injected with. */
    public static final String TAG = "wifi";

    private MockWifiSelector() {
    }

    /** The Intent that opens the picker, preselecting the current mock Wi-Fi. */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SelectWifiActivity.class);
        WifiNetwork current = AppPrefs.wifiPrefs.getCurrentMockWifi();
        if (current != null) {
            intent.putExtra("defaultWifi", current);
        }
        return intent;
    }

    /** Opens the picker and applies its result when it comes back. */
    public static void open(Context context) {
        LResultActivity.startForResult(context, createIntent(context), new LResultActivity.ResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                onActivityResult(resultCode, data);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Applies the picker's result: on RESULT_OK with "selectedWifi", the network becomes the
     * current mock Wi-Fi and reaches the engine. Returns it, or null when nothing was chosen.
     */
    public static WifiNetwork onActivityResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        WifiItem item = data.getParcelableExtra("selectedWifi");
        if (item == null) {
            return null;
        }
        WifiNetwork wifi = new WifiNetwork();
        wifi.setSsid(item.ssid);
        wifi.setBssid(item.bssid);
        setCurrentMockWifi(wifi);
        return wifi;
    }

    /** Saves the network as the current mock Wi-Fi, first in the history, and hands it to the engine. */
    public static void setCurrentMockWifi(WifiNetwork wifi) {
        AppPrefs.wifiPrefs.putObject("current_mock_wifi", wifi);
        AppPrefs.wifiPrefs.addHistoryWifi(0, wifi);
        applyToEngine(wifi);
    }

    /**
     * Re-injects the engine's place with this network as its Wi-Fi, so the engine mocks it
     * (MockLocationManager.getMockWifis). False when no place is mocked yet: the choice is then
     * only saved, and withCurrentWifi adds it to the next place.
     */
    public static boolean applyToEngine(WifiNetwork wifi) {
        MockLocationManager engine = MockLocationManager.Holder.INSTANCE;
        Place2 place = engine.getPlace();
        if (place == null || wifi == null) {
            return false;
        }
        engine.injectLocation(withWifi(place, wifi), TAG);
        return true;
    }

    /**
     * The place as the engine mocks it: a place with its own Wi-Fi networks as it is, otherwise a
     * copy whose Wi-Fi is the current mock Wi-Fi (the place itself when none is set).
     */
    public static Place2 withCurrentWifi(Place2 place) {
        WifiNetwork wifi = AppPrefs.wifiPrefs.getCurrentMockWifi();
        return place == null || wifi == null || ListUtil.isNotEmpty(place.getNearbyWifis()) ? place : withWifi(place, wifi);
    }

    static Place2 withWifi(Place2 place, WifiNetwork wifi) {
        Place2 copy = new Place2();
        copy.set(place);
        List<WifiNetwork> wifis = new ArrayList<>();
        wifis.add(wifi);
        copy.setNearbyWifis(wifis);
        return copy;
    }
}
