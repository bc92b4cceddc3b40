/*
 * Robolectric tests of capturing the real place from the location tab's action dialog. setUp
 * starts a Pro backend user and grants location and Wi-Fi state permissions. It also turns on the
 * GPS and network providers and Wi-Fi, and loads 16 Wi-Fi scan results and 31 LTE cells.
 * openCapture reaches the capture dialog through the main action button. captureAndSave then
 * drives one capture: start, a GPS fix after the ignored first seconds, the cell window, Wi-Fi
 * scan broadcasts until the button reads save, and the save itself. The tests check what is
 * stored: caps on cells and Wi-Fi, the captured place becoming current, and the refusals and
 * partial saves on the error paths.
 */
package app.calvitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;


import com.tencent.common.app.activity.MainActivity;
import com.velrinor.lib.factory.utils.LAskPermissions;
import com.wenkin.where.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.license.gate.AppGate;
import app.model.Place2;
import app.ralrerel.AppPrefs;
import app.test.BackendUser;
import app.test.Screens;
import app.test.TestPrefs;
import app.test.TestProviderShadow;
import backend.BackendServer;
import fakelocation.manager.MockLocationManager;

/** Capturing the real place (GPS fix, cells, Wi-Fi scan) from the location tab's action, item 1. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestProviderShadow.class)
public class LocationCaptureTest {
    private Application app;
    private LocationManager lm;
    private MainActivity activity;
    private CalviTorFragment fragment;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestPrefs.clear();
        MockLocationManager.Holder.INSTANCE.reset();
        // Each test starts with a Pro user. captureIsProOnly replaces this server with one without
        // Pro.
        server = BackendUser.start(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        List<ScanResult> scan = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            // RSSI is -90 + i, so i = 15 is the strongest at -75 dBm, with a BSSID ending in 0f.
            scan.add(ShadowScanResult.newInstance("net" + i, String.format("00:11:22:33:44:%02x", i), "", -90 + i, 2412));
        }
        shadowOf(wifi).setScanResults(scan);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        List<CellInfo> cells = new ArrayList<>();
        for (int i = 0; i < 31; i++) {
            // Cell ids run from 110010101 to 110010131, all with the same MCC, MNC and TAC.
            cells.add(CellInfoLteBuilder.newBuilder().setCellIdentity(CellIdentityLteBuilder.newBuilder()
                    .setMcc("460").setMnc("00").setTac(4201).setCi(110010101 + i).build()).build());
        }
        shadowOf(tm).setAllCellInfo(cells);
    }

    @After
    public void tearDown() {
        // asksToStopMockingFirst leaves the engine mocking, so it is reset here as well as in
        // setUp.
        MockLocationManager.Holder.INSTANCE.reset();
        BackendUser.stop(server);
    }

    /** The shown dialog with this text (the offline dialog of NetworkChecker may be shown as well). */
    private static Dialog shown(String text) {
        // Searches by text instead of taking the latest dialog, because another dialog may be on
        // top.
        return Screens.shownDialog(text);
    }

    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = Screens.tab(activity, CalviTorFragment.class);
        // Waits for AppGate to allow the user, so the capture is not refused for lack of Pro.
        assertTrue(fragment != null && Screens.waitFor(AppGate::isAllowed));
    }

    /** The main screen's action button on the location tab, item 1: the capture dialog. */
    private AlertDialog openCapture() {
        // A test that already built the activity reuses it, so openCapture can be called again
        // after an earlier capture.
        if (activity == null) {
            launch();
        }
        activity.findViewById(R.id.a_main_fab_action).performClick();
        ListView items = ((AlertDialog) shown(activity.getString(R.string.f_calvitor_add_location_from_capture))).getListView();
        // Item 1 of the action list is the capture entry. Item 0 opens the map picker, as
        // MapPickerTest uses it.
        items.performItemClick(items, 1, 1);
        return (AlertDialog) shown(activity.getString(R.string.d_location_capture_title));
    }

    /** Starts the capture, gives the GPS fix, lets the cell window end and the Wi-Fi scan come in, and saves. */
    private void captureAndSave(AlertDialog dialog, double lat, double lng, Runnable afterStart) throws InterruptedException {
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs right after the capture starts, so the error test can switch Wi-Fi off before the
        // Wi-Fi step.
        afterStart.run();
        // 2100 ms leaves a small margin past the two-second window.
        Thread.sleep(2100); // fixes in the first two seconds are not used
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5f);
        // Stamped with the current time, so the fix is newer than the capture's start.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        EditText name = dialog.findViewById(R.id.d_location_capture_et_name);
        // The name field fills only after the fix has been taken, so this shows the fix was
        // accepted.
        assertTrue(Screens.waitFor(() -> name.getText().length() > 0));
        // Moves the main looper's clock 8 seconds ahead, so the cell scan window ends without real
        // waiting.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS); // the cell scan window
        String save = activity.getString(R.string.d_location_capture_btn_save);
        // The scan-results broadcast is sent again on each poll, because the capture may register
        // its receiver only after the cell step. The loop ends once the positive button reads
        // save.
        assertTrue(Screens.waitFor(() -> {
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            return save.contentEquals(dialog.getButton(Dialog.BUTTON_POSITIVE).getText());
        }));
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Saving closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void capturedPlaceIsSavedWithItsCellsAndWifi() throws Exception {
        AlertDialog dialog = openCapture();
        captureAndSave(dialog, 39.9087, 116.3975, () -> { });

        List<Place2> history = AppPrefs.locationPrefs.getHistoryLocations();
        assertEquals(1, history.size());
        Place2 place = history.get(0);
        // A captured place stores 1 in from.
        assertEquals(1, place.getFrom());
        // The captured place's name is its address.
        assertEquals(place.getAddress(), place.getName());
        assertFalse(place.getName().isEmpty());
        assertEquals(39.9087, place.getLatitude(), 1e-4);
        assertEquals(116.3975, place.getLongitude(), 1e-4);
        // 31 cells were given and 30 kept. The first keeps the lowest id, so the order in which
        // the cells came is preserved.
        assertEquals(30, place.getNearbyCells().size()); // at most 30
        assertEquals(110010101L, place.getNearbyCells().get(0).getCellid());
        // 16 networks were given and 15 kept. Sorting strongest first puts i = 15 (-75 dBm) on
        // top, with BSSID ...:0f.
        assertEquals(15, place.getNearbyWifis().size()); // at most 15, strongest first
        assertEquals("00:11:22:33:44:0f", place.getNearbyWifis().get(0).getBssid());
        // Saving also makes the captured place the current mock location.
        assertEquals(place.id, AppPrefs.locationPrefs.getCurrentMockLocation().id);
    }

    @Test
    public void captureIsProOnly() throws Exception {
        BackendUser.stop(server);
        server = BackendUser.start(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // launch is not used here, because it asserts that AppGate allows the user. This only
        // waits until the fragment has resumed.
        assertTrue(Screens.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CalviTorFragment && f.isResumed())));
        // The activity already exists, so openCapture skips launch.
        AlertDialog dialog = openCapture();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> Screens.shows(dialog.getWindow().getDecorView(), activity.getString(R.string.hint_pro_only))));
        // After the refusal the button still reads start, so the capture can be retried.
        assertEquals(activity.getString(R.string.d_location_capture_btn_start), dialog.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void asksToStopMockingFirst() {
        Place2 here = new Place2("Here", "China", "Beijing", "Here Road", 39.9087, 116.3975);
        here.setId("here");
        AppPrefs.locationPrefs.addHistoryLocation(-1, here);
        AppPrefs.locationPrefs.setCurrentMockLocation(here);
        AppPrefs.settings.prefs.edit().putInt("mock_mode", 1).commit();
        launch();
        // Starts mocking the stored place, so the capture has to ask for mocking to stop first.
        fragment.serviceSwitch.performClick();
        MockLocationManager engine = MockLocationManager.Holder.INSTANCE;
        assertTrue(Screens.waitFor(engine::isMocking));

        AlertDialog dialog = openCapture();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        AlertDialog ask = (AlertDialog) shown(activity.getString(R.string.d_location_capture_hint_closemock));
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Confirming stops mocking and turns the engine's provider off, then shows the closed
        // toast. The capture button goes back to start.
        assertTrue(Screens.waitFor(() -> !engine.isMocking()));
        assertFalse(engine.isProviderEnabled());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.d_location_capture_hint_closemock_closed)));
        assertEquals(activity.getString(R.string.d_location_capture_btn_start), dialog.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void errorPaths() throws Exception {
        // no location permission: it is asked for, and nothing is captured
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AlertDialog dialog = openCapture();
        // Drains the activities the main screen started itself, so the next started activity can
        // only come from the capture.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own starts
        }
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertNotNull(asked);
        // A missing permission makes the capture start LAskPermissions and leave the button at
        // start.
        assertEquals(LAskPermissions.class.getName(), asked.getComponent().getClassName());
        assertEquals(activity.getString(R.string.d_location_capture_btn_start), dialog.getButton(Dialog.BUTTON_POSITIVE).getText().toString());

        // GPS off: the hint to switch GPS and Wi-Fi on
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is granted again, so only the GPS provider being off stops this attempt.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> Screens.shows(dialog.getWindow().getDecorView(),
                activity.getString(R.string.d_location_capture_hint_open_gpswifi))));
        assertEquals(activity.getString(R.string.d_location_capture_btn_start), dialog.getButton(Dialog.BUTTON_POSITIVE).getText().toString());

        // no SIM: the cell step fails with its hint, the place is saved without cells
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // The same dialog is reused. Its button reads start again after the two refusals above.
        captureAndSave(dialog, 31.2400, 121.4900, () -> { });
        // The cell step's failure is the latest toast, yet the place is still saved with its
        // Wi-Fi.
        assertEquals(activity.getString(R.string.location_capture_hint_err_call_simnotexist), ShadowToast.getTextOfLatestToast());
        Place2 place = AppPrefs.locationPrefs.getHistoryLocations().get(0);
        assertEquals(1, place.getFrom());
        assertTrue(place.getNearbyCells() == null || place.getNearbyCells().isEmpty());
        assertEquals(15, place.getNearbyWifis().size());

        // Wi-Fi switched off meanwhile: the Wi-Fi step fails with its hint, the place is saved without Wi-Fi
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // A new capture dialog is opened, because the last one closed on save.
        AlertDialog again = openCapture();
        captureAndSave(again, 22.5431, 114.0579, () -> ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false));
        assertEquals(activity.getString(R.string.location_capture_hint_err_wifi_disabled), ShadowToast.getTextOfLatestToast());
        // The current mock location is read, because each save makes the newest capture current.
        place = AppPrefs.locationPrefs.getCurrentMockLocation();
        assertEquals(22.5431, place.getLatitude(), 1e-4);
        // The SIM is back, so the cells are saved in full up to the cap of 30 again.
        assertEquals(30, place.getNearbyCells().size());
        assertTrue(place.getNearbyWifis() == null || place.getNearbyWifis().isEmpty());
    }
}
