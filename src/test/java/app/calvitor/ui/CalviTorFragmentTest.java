/*
 * Robolectric tests of the location tab's CalviTorFragment. Each test starts from cleared prefs, a
 * reset MockLocationManager and a stopped MockLocationProxy. loginPro starts a BackendUser server
 * for a Pro account before launch, and tearDown stops that server again. The tests check four
 * things: the switch mocks the current place on the GPS and network providers; taps on history
 * items swap the mocked place; the history is ordered, searchable and editable; and the switch is
 * refused when there is no Pro, no place, no mock permission or a running route.
 */
package app.calvitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.widget.TextView;


import com.tencent.common.app.activity.MainActivity;
import com.wenkin.where.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.license.gate.AppGate;
import app.model.Place2;
import app.model.Route;
import app.ralrerel.AppPrefs;
import app.test.BackendUser;
import app.test.Screens;
import app.test.TestPrefs;
import app.test.TestProviderShadow;
import backend.BackendServer;
import fakelocation.manager.MockLocationManager;
import fakelocation.manager.MockLocationProxy;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestProviderShadow.class)
public class CalviTorFragmentTest {

    private Application app;
    private MainActivity activity;
    /**
     * Only set by loginPro. It stays null in tests without Pro, which makes launch skip the gate
     * wait and tearDown skip the stop.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        // Clears the shared singletons as well as the prefs, so one test's history or mocking
        // state does not leak into the next.
        TestPrefs.clear();
        MockLocationManager.Holder.INSTANCE.reset();
        MockLocationProxy.INSTANCE.stop();
        // Written with commit, not apply, so the value is stored before the activity reads it.
        AppPrefs.settings.prefs.edit().putInt("mock_mode", 1).commit();
    }

    /**
     * The id is the name, so every place in a test is a distinct history entry. A stickTime above
     * 0 pins the place, as historyListsPinnedFirstThenNewestAndFiltersBySearch relies on.
     */
    private static Place2 place(String name, double lat, double lng, long stickTime) {
        Place2 place = new Place2(name, "China", "Beijing", name + " Road", lat, lng);
        place.setId(name);
        place.setStickTime(stickTime);
        return place;
    }

    /** A logged-in user who bought Pro by a real order that the backend stand-in marks paid. */
    private void loginPro() throws Exception {
        server = BackendUser.start(true);
    }

    @After
    public void tearDown() {
        if (server != null) {
            BackendUser.stop(server);
        }
    }

    private CalviTorFragment launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalviTorFragment fragment = Screens.tab(activity, CalviTorFragment.class);
        // With a server running, this also waits for AppGate to allow the user. Without one, only
        // the fragment's presence is checked, because the gate is expected to refuse.
        assertTrue(fragment != null && (server == null || Screens.waitFor(AppGate::isAllowed)));
        return fragment;
    }

    private boolean snackbarShows(int text) {
        // Polls the activity's decor view until the given string resource's text appears, since
        // the snackbar shows up asynchronously.
        return Screens.waitFor(() -> Screens.shows(activity.getWindow().getDecorView(), activity.getString(text)));
    }

    @Test
    public void startsAndStopsMockingTheChosenPlace() throws Exception {
        loginPro();
        Place2 tiananmen = place("Tiananmen", 39.9087, 116.3975, 0);
        AppPrefs.locationPrefs.addHistoryLocation(-1, place("Beihai", 39.925, 116.389, 0));
        AppPrefs.locationPrefs.addHistoryLocation(-1, tiananmen);
        AppPrefs.locationPrefs.setCurrentMockLocation(tiananmen);
        CalviTorFragment fragment = launch();
        assertEquals("Tiananmen", fragment.addressText.getText().toString());

        fragment.serviceSwitch.performClick();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Mocking starts asynchronously, so the test polls until the GPS provider reports a last
        // location.
        assertTrue(Screens.waitFor(() -> lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null));
        Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        assertEquals(39.9087, gps.getLatitude(), 1e-6);
        assertEquals(116.3975, gps.getLongitude(), 1e-6);
        // The network provider is mocked too, not just GPS.
        assertNotNull(lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
        assertTrue(Screens.waitFor(() -> fragment.serviceSwitch.isEnabled()));
        assertEquals(activity.getString(R.string.f_calvitor_btn_service_switch_stop), fragment.serviceSwitchText.getText().toString());

        // another place tapped in the history while mocking is mocked at once
        assertTrue(Screens.waitFor(() -> fragment.historyAdapter.getDataCount() == 2));
        // A RecyclerView creates no view holders before it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        fragment.historyList.measure(0, 0);
        fragment.historyList.layout(0, 0, 1080, 1920);
        // The newest entry comes first, so Tiananmen (added last) is at 0 and Beihai is at 1.
        fragment.historyList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(Screens.waitFor(() -> Math.abs(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLatitude() - 39.925) < 1e-6));
        assertEquals("Beihai", fragment.addressText.getText().toString());

        fragment.serviceSwitch.performClick();
        // Stopping also clears the GPS provider's last location, as the next assertion checks.
        assertFalse(MockLocationManager.Holder.INSTANCE.isMocking());
        assertNull(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        assertEquals(activity.getString(R.string.f_calvitor_btn_service_switch_start), fragment.serviceSwitchText.getText().toString());
    }

    @Test
    public void historyListsPinnedFirstThenNewestAndFiltersBySearch() throws Exception {
        loginPro();
        AppPrefs.locationPrefs.addHistoryLocation(-1, place("Alpha", 30, 120, 0));
        // stickTime 5 puts Pinned on top, although it was added neither first nor last.
        AppPrefs.locationPrefs.addHistoryLocation(-1, place("Pinned", 31, 121, 5));
        AppPrefs.locationPrefs.addHistoryLocation(-1, place("Bravo", 32, 122, 0));
        CalviTorFragment fragment = launch();
        assertTrue(Screens.waitFor(() -> fragment.historyAdapter.getDataCount() == 3));
        assertEquals("Pinned", fragment.historyAdapter.items.get(0).getName());
        // The unpinned places follow, newest first: Bravo, added after Alpha, comes before it.
        assertEquals("Bravo", fragment.historyAdapter.items.get(1).getName());
        assertEquals("Alpha", fragment.historyAdapter.items.get(2).getName());

        // Lower-case "brav" matches "Bravo", so the filter ignores case.
        fragment.searchBar.input.setText("brav");
        assertTrue(Screens.waitFor(() -> fragment.historyAdapter.getDataCount() == 1));
        assertEquals("Bravo", fragment.historyAdapter.items.get(0).getName());

        // choosing an item makes it the current place, kept across restarts
        fragment.historyList.measure(0, 0);
        fragment.historyList.layout(0, 0, 1080, 1920);
        // The listener is called directly. Position 0 is Bravo, because the search has left only
        // that item.
        new LocationItemListener(fragment).onItemClick(fragment.historyList, 0);
        assertEquals("Bravo", AppPrefs.locationPrefs.getCurrentMockLocation().getName());
        // The coordinates are shown as two doubles joined by a comma, so 32 and 122 read
        // "32.0,122.0".
        assertEquals("32.0,122.0", fragment.latLongText.getText().toString());

        // a place deleted while the search hides the others stays deleted, and the others come back
        new LocationItemListener(fragment).onItemLongClick(fragment.historyList, 0);
        android.widget.ListView actions = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 2 of the long-press actions is the one that deletes the place.
        actions.performItemClick(actions, 2, 2);
        fragment.searchBar.input.setText("");
        // Bravo is gone, so two items remain: Pinned first, then Alpha.
        assertTrue(Screens.waitFor(() -> fragment.historyAdapter.getDataCount() == 2));
        assertEquals("Alpha", fragment.historyAdapter.items.get(1).getName());
    }

    @Test
    public void gateRefusesAUserWithoutPro() {
        Place2 place = place("Somewhere", 10, 20, 0);
        AppPrefs.locationPrefs.addHistoryLocation(-1, place);
        AppPrefs.locationPrefs.setCurrentMockLocation(place);
        CalviTorFragment fragment = launch();
        fragment.serviceSwitch.performClick();
        assertTrue(snackbarShows(R.string.hint_pro_only));
        assertFalse(MockLocationManager.Holder.INSTANCE.isMocking());
    }

    @Test
    public void errorPaths() throws Exception {
        loginPro();
        CalviTorFragment fragment = launch();
        // no place chosen
        fragment.serviceSwitch.performClick();
        assertTrue(snackbarShows(R.string.f_calvitor_hint_please_select_location));
        // After a refusal the switch must stay usable.
        assertTrue(fragment.serviceSwitch.isEnabled());

        // this app may not mock: the dialog that leads to the developer settings
        Place2 place = place("Somewhere", 10, 20, 0);
        AppPrefs.locationPrefs.addHistoryLocation(-1, place);
        AppPrefs.locationPrefs.setCurrentMockLocation(place);
        // MODE_ERRORED for OPSTR_MOCK_LOCATION tells the app it may not mock, which leads to the
        // developer-settings dialog.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        fragment.serviceSwitch.performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.f_calvitor_dialog_noroot_perimission_mock_title))));
        assertFalse(MockLocationManager.Holder.INSTANCE.isMocking());
        assertTrue(Screens.waitFor(() -> fragment.serviceSwitch.isEnabled()));
        ShadowDialog.getLatestDialog().dismiss();

        // a route running: the dialog offers to pause it
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // A route is applied and started, so the switch runs into a running route instead of idle
        // mocking.
        MockLocationProxy.INSTANCE.applyRoute(new Route("walk", place("A", 10, 20, 0), place("B", 10.01, 20, 0), null), true);
        MockLocationProxy.INSTANCE.start();
        assertTrue(MockLocationProxy.INSTANCE.isRunning());
        fragment.serviceSwitch.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.shows(dialog.getWindow().getDecorView(), activity.getString(R.string.f_calvitor_dialog_hint_service_route_mocking)));
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> MockLocationProxy.INSTANCE.isPaused()));
        // Stopped here so a running proxy does not carry into the next test's launch.
        MockLocationProxy.INSTANCE.stop();
    }
}
