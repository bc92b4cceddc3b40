/*
 * Robolectric tests cover choosing a Wi-Fi network to mock, from the main screen's Wi-Fi menu item
 * through a result helper activity to the picker and back. setUp grants location permissions,
 * clears preferences, resets the shared mock engine and sets mock_mode to 1. It also starts a
 * backend, stores a current place, adds two known networks and fakes a scan, then opens the main
 * screen and waits for AppGate to allow use. openPicker and done join the helper and picker by
 * hand: the helper's request is kept in request[0], and the picker's result code and intent are
 * fed back through receiveResult. Tests then check the list order, the choice, the saved
 * preferences and what the engine mocks.
 */
package com.tencent.common.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velrinor.lib.factory.utils.LResultActivity;
import com.wenkin.where.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.calvitor.ui.CalviTorFragment;
import app.license.gate.AppGate;
import app.mock.wifi.WifiMockClient;
import app.model.Place2;
import app.model.WifiNetwork;
import app.ralrerel.AppPrefs;
import app.test.BackendUser;
import app.test.Screens;
import app.test.TestPrefs;
import app.test.TestProviderShadow;
import backend.BackendServer;
import fakelocation.manager.MockLocationManager;

/** Choosing a Wi-Fi network to mock: the main menu's Wi-Fi item, the picker, its result and the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestProviderShadow.class)
public class SelectWifiTest {
    private Application app;
    private MainActivity main;
    private CalviTorFragment fragment;
    private BackendServer server;
    /**
     * A single instance shared by every test, so setUp and tearDown both reset it.
     */
    private final MockLocationManager engine = MockLocationManager.Holder.INSTANCE;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted up front; one test denies fine location to see the
        // picker ask for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestPrefs.clear();
        engine.reset();
        // commit() writes synchronously, so the mode is stored before the main screen is built.
        AppPrefs.settings.prefs.edit().putInt("mock_mode", 1).commit();
        server = BackendUser.start(true);
        Place2 place = new Place2("Here", "China", "Beijing", "Here Road", 39.9087, 116.3975);
        place.setId("here");
        // The place becomes both history and the current mock location; the mocked network is
        // later checked against its latitude, 39.9087.
        AppPrefs.locationPrefs.addHistoryLocation(-1, place);
        AppPrefs.locationPrefs.setCurrentMockLocation(place);
        WifiNetwork home = new WifiNetwork();
        home.setSsid("Home");
        home.setBssid("aa:aa:aa:aa:aa:01");
        // Home goes in at index 0 and Office with -1; the expected lists below show the known
        // networks ordered Home, then Office.
        AppPrefs.wifiPrefs.addHistoryWifi(0, home);
        WifiNetwork office = new WifiNetwork();
        office.setSsid("Office");
        office.setBssid("bb:bb:bb:bb:bb:02");
        AppPrefs.wifiPrefs.addHistoryWifi(-1, office);
        // The fake scan holds Cafe and Office; Office is also a known network, yet the list shows
        // it only once.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "cc:cc:cc:cc:cc:03", "", -50, 2412),
                ShadowScanResult.newInstance("Office", "bb:bb:bb:bb:bb:02", "", -60, 2437)));

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = Screens.tab(main, CalviTorFragment.class);
        // The fragment must exist among the main screen's tabs, and the tests wait until AppGate
        // allows use.
        assertTrue(fragment != null && Screens.waitFor(AppGate::isAllowed));
    }

    @After
    public void tearDown() {
        engine.reset();
        BackendUser.stop(server);
    }

    /** The main menu's Wi-Fi item: the result helper is started, which starts the picker for a result. */
    private ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
    /**
     * Set by openPicker and used by done to receive the picker's result.
     */
    private LResultActivity helper;

    private SelectWifiActivity openPicker() {
        // Drains the intents the main screen started by itself, so the next one read is the
        // helper's.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own starts
        }
        shadowOf(main).clickMenuItem(R.id.a_main_menu_wifi);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LResultActivity.class.getName(), started.getComponent().getClassName());
        helper = Robolectric.buildActivity(LResultActivity.class, started).setup().get();
        // The helper starts the picker for a result; that request's intent both opens the picker
        // and is passed back to receiveResult.
        request[0] = shadowOf(helper).getNextStartedActivityForResult();
        assertEquals(SelectWifiActivity.class.getName(), request[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(SelectWifiActivity.class, request[0].intent).setup().get();
    }

    /** Done: the picker's result goes back through the helper's onActivityResult. */
    private void done(SelectWifiActivity picker) {
        picker.findViewById(R.id.a_select_wifi_btn_done).performClick();
        // Done finishes the picker only when a network is chosen; without a choice it stays open.
        assertTrue(picker.isFinishing());
        shadowOf(helper).receiveResult(request[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String[] shownSsids(SelectWifiActivity picker) {
        // Sized by getDataCount and filled from the adapter's items in order, so the array follows
        // the list's order.
        String[] ssids = new String[picker.wifiListAdapter.getDataCount()];
        for (int i = 0; i < ssids.length; i++) {
            ssids[i] = picker.wifiListAdapter.items.get(i).ssid;
        }
        return ssids;
    }

    /** Clicks the list's row showing this SSID. */
    private static void clickRow(SelectWifiActivity picker, String ssid) {
        RecyclerView list = picker.findViewById(R.id.a_select_wifi_lrv_list);
        // RecyclerView creates no child rows until it is measured and laid out, here at 1080 by
        // 1920; only the rows it lays out are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.shows(list.getChildAt(i), ssid)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + ssid);
    }

    @Test
    public void chosenNetworkComesBackAndIsMockedWithThePlace() {
        // Mocking is started first, so the chosen network is applied to the running engine at
        // once.
        fragment.serviceSwitch.performClick();
        assertTrue(Screens.waitFor(engine::isMocking));

        SelectWifiActivity picker = openPicker();
        // the scan first, then the known networks the scan lacks
        assertTrue(Screens.waitFor(() -> Arrays.equals(new String[]{"Cafe", "Office", "Home"}, shownSsids(picker))));
        // refresh: the next scan is listed
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "cc:cc:cc:cc:cc:03", "", -50, 2412),
                ShadowScanResult.newInstance("Park", "ee:ee:ee:ee:ee:05", "", -70, 2462)));
        picker.findViewById(R.id.a_select_wifi_btn_refresh).performClick();
        // Advances the looper 2 s so the refresh's scan is read into the list.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Park is new from the scan, while Office, no longer scanned, falls back among the known
        // networks behind Home.
        assertTrue(Screens.waitFor(() -> Arrays.equals(new String[]{"Cafe", "Park", "Home", "Office"}, shownSsids(picker))));
        clickRow(picker, "Cafe");
        done(picker);

        // Only the chosen network is mocked, identified by its BSSID, together with the place from
        // setUp.
        assertEquals(1, engine.getMockWifis().size());
        assertEquals("cc:cc:cc:cc:cc:03", engine.getMockWifis().get(0).getBssid());
        assertTrue(WifiMockClient.Instance.instance.isMockEnabled());
        assertEquals(39.9087, engine.getPlace().getLatitude(), 1e-9);
        assertEquals("Cafe", AppPrefs.wifiPrefs.getCurrentMockWifi().getSsid());
        assertEquals("Cafe", AppPrefs.wifiPrefs.getHistoryWifis().get(0).getSsid());
        // Cafe joins the history at the front, making three entries with Home and Office.
        assertEquals(3, AppPrefs.wifiPrefs.getHistoryWifis().size());

        // opened again: the current mock Wi-Fi comes in as "defaultWifi" and is chosen already
        SelectWifiActivity again = openPicker();
        // The default choice is applied asynchronously, so it is waited for.
        assertTrue(Screens.waitFor(() -> again.selectedWifi != null));
        assertEquals("cc:cc:cc:cc:cc:03", again.selectedWifi.bssid);
    }

    @Test
    public void networkAddedByHandBeforeMockingIsMockedWhenMockingStarts() {
        // the picker switches Wi-Fi on and asks for the location permission
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SelectWifiActivity picker = openPicker();
        // Opening the picker switched Wi-Fi back on.
        assertTrue(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertTrue(Arrays.asList(shadowOf(picker).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Granted only after the picker asked; the three networks load after that.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(Screens.waitFor(() -> picker.wifiListAdapter.getDataCount() == 3));
        // done without a choice: the hint, and the picker stays
        picker.findViewById(R.id.a_select_wifi_btn_done).performClick();
        // No network is chosen here, so the picker must stay open.
        assertFalse(picker.isFinishing());
        assertTrue(Screens.waitFor(() -> Screens.shows(picker.getWindow().getDecorView(),
                picker.getString(R.string.a_select_wifi_hint_please_select_wifi))));

        // a tap chooses a row, a second tap on it clears the choice
        clickRow(picker, "Home");
        assertEquals("Home", picker.selectedWifi.ssid);
        clickRow(picker, "Home");
        assertNull(picker.selectedWifi);

        // added by hand: first of the known networks, and chosen
        picker.findViewById(R.id.a_select_wifi_btn_add).performClick();
        // Found by its title, because another dialog may be showing at the same time.
        AlertDialog add = shown(picker.getString(R.string.d_add_wifi_title));
        // The first field takes the SSID and the second the BSSID, as the later list and engine
        // checks show.
        ViewGroup fields = findEditTexts(add.getWindow().getDecorView());
        ((EditText) fields.getChildAt(0)).setText("Lab");
        ((EditText) fields.getChildAt(1)).setText("dd:dd:dd:dd:dd:04");
        add.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The network added by hand is placed first among the known networks, ahead of Home, and
        // becomes the choice.
        assertTrue(Screens.waitFor(() -> Arrays.equals(new String[]{"Cafe", "Office", "Lab", "Home"}, shownSsids(picker))));
        assertEquals("Lab", picker.selectedWifi.ssid);
        done(picker);
        assertEquals("Lab", AppPrefs.wifiPrefs.getCurrentMockWifi().getSsid());
        // With mocking off, the choice is only saved; the engine picks it up when mocking starts
        // below.
        assertTrue(engine.getMockWifis().isEmpty());

        fragment.serviceSwitch.performClick();
        assertTrue(Screens.waitFor(engine::isMocking));
        assertEquals(1, engine.getMockWifis().size());
        assertEquals("dd:dd:dd:dd:dd:04", engine.getMockWifis().get(0).getBssid());
    }

    /** The shown dialog with this text (the offline dialog of NetworkChecker may be shown as well). */
    private static AlertDialog shown(String text) {
        // The cast requires the matching dialog to be an AlertDialog.
        return (AlertDialog) Screens.shownDialog(text);
    }

    /** The layout holding the dialog's two input fields. */
    private static ViewGroup findEditTexts(View v) {
        // Searches depth first and returns the first ViewGroup with exactly two children that are
        // both EditText, or null if there is none.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            if (g.getChildCount() == 2 && g.getChildAt(0) instanceof EditText && g.getChildAt(1) instanceof EditText) {
                return g;
            }
            for (int i = 0; i < g.getChildCount(); i++) {
                ViewGroup found = findEditTexts(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
