/*
 * Robolectric tests that drive the main activity's route tab through its own buttons, popups,
 * dialogs and history list, then check what the mock-location engine and the GPS provider report.
 * Each test first calls open(), which builds the activity and sets the controller and fragment
 * fields, and then pick(), which goes through answer() and reply() to feed a route back through
 * the map picker. startRun() clicks the service button and waits for the run to begin, and idle()
 * moves the main looper's clock forward in whole seconds. setUp and tearDown reset the singletons
 * and stored prefs that outlive a single test, and start and stop the backend server around it.
 */
package app.calvitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.common.app.activity.MainActivity;
import com.velrinor.lib.factory.utils.LResultActivity;
import com.wenkin.where.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.launch.Clock;
import app.license.gate.AppGate;
import app.model.Place2;
import app.model.Route;
import app.ralrerel.AppPrefs;
import app.ralrerel.RouteStore;
import app.storage.MemCache;
import app.test.Accounts;
import app.test.BackendUser;
import app.test.Screens;
import app.test.TestPrefs;
import app.test.TestProviderShadow;
import backend.BackendServer;
import fakelocation.manager.MockLocationManager;
import fakelocation.manager.MockLocationProxy;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestProviderShadow.class)
public class RouteFragmentTest {
    /**
     * Metres per degree of latitude, used to turn a distance along a due-north route into a
     * latitude offset: 100 m is 100 / 111195 ≈ 0.000899°, and the 0.01° route "north" is about
     * 1112 m long.
     */
    private static final double M_PER_DEG_LAT = 111_195.0;

    /**
     * Started in setUp and handed back to BackendUser.stop in tearDown.
     */
    private BackendServer server;
    /**
     * Set by open(); every helper that reaches the activity reads it, so open() must run before
     * them. A test that reopens the screen replaces it.
     */
    private ActivityController<MainActivity> controller;
    private RouteFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Fine location is granted on the application before any activity is built, so the first
        // open() already has it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        // The engines are static singletons and the route prefs live in a file, so without these
        // resets a run, a pause or a history entry from an earlier test in the same JVM would
        // carry into this one.
        TestPrefs.clear();
        MockLocationManager.Holder.INSTANCE.reset();
        MockLocationProxy.INSTANCE.stop();
        RouteStore.routePrefs.file.delete();
        server = BackendUser.serve();
        // Mode 1 is what the tests call the no-root mode; the root-mode test writes 0 over it.
        AppPrefs.settings.prefs.edit().putInt("mock_mode", 1).commit();
        // 36 km/h is 10 m/s, so each idle second moves the run 10 m. The distance checks below,
        // such as 100 m in 10 s, depend on this.
        RouteStore.routePrefs.putFloat("working_speed", 36f);
        // A fixed speed keeps positions exact. The speed test switches floating speed on through
        // its popup when it needs it.
        RouteStore.routePrefs.putBoolean("mock_floating_speed", false);
    }

    @After
    public void tearDown() {
        MockLocationProxy.INSTANCE.stop();
        // Each test that moves server time past the Pro term must not leave a later test already
        // expired.
        Clock.serverTime = 0;
        BackendUser.stop(server);
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void routeRunsAtTheWorkingSpeedAndPauseHolds() throws Exception {
        buyPro();
        open();
        // About 1112 m of route, so ten seconds at 10 m/s ends well short of the finish.
        pick(route("north", 30.01));

        startRun();
        idle(10);
        // 36 km/h for 10 s: 100 m of the 1.1 km north
        assertEquals(30.0 + 100 / M_PER_DEG_LAT, gps().getLatitude(), 0.00003);
        // Both route points lie on longitude 120, so a due-north run never moves it.
        assertEquals(120.0, gps().getLongitude(), 1e-6);

        fragment.servicePauseView.performClick();
        // The pause reaches the engine asynchronously, so the test polls for it instead of reading
        // it at once.
        assertTrue(Screens.waitFor(() -> MockLocationProxy.INSTANCE.isPaused()));
        assertEquals(fragment.getString(R.string.f_route_btn_service_switch_resume), fragment.servicePauseView.getText().toString());
        double held = gps().getLatitude();
        idle(10);
        assertEquals(held, gps().getLatitude(), 1e-9);
        // Pausing and resuming the activity runs the fragment's resume path, which must rebuild
        // the label from the engine's paused state rather than reset it to "pause".
        controller.pause().resume(); // back on the tab: still paused
        // Lets any background work queued by the resume finish and post its result before the
        // label is read.
        awaitTasks();
        assertEquals(fragment.getString(R.string.f_route_btn_service_switch_resume), fragment.servicePauseView.getText().toString());
        assertEquals(View.VISIBLE, fragment.servicePauseView.getVisibility());

        fragment.servicePauseView.performClick();
        assertTrue(Screens.waitFor(() -> !MockLocationProxy.INSTANCE.isPaused()));
        assertEquals(fragment.getString(R.string.f_route_btn_service_switch_pause), fragment.servicePauseView.getText().toString());
        idle(10);
        // After the resume the run goes on from the held point: ten more seconds add 100 m to it,
        // with nothing added for the paused time.
        assertEquals(held + 100 / M_PER_DEG_LAT, gps().getLatitude(), 0.00003);
    }

    @Test
    public void theFinishIsToldAndStopRemovesTheProviders() throws Exception {
        buyPro();
        open();
        // 0.0005° is about 56 m, which takes about 5.6 s at 10 m/s, so idle(6) reaches the end.
        pick(route("short", 30.0005));
        View root = controller.get().getWindow().getDecorView();
        String finish = fragment.getString(R.string.f_route_hint_route_mock_finish);

        startRun();
        idle(6);
        assertTrue(MockLocationProxy.INSTANCE.isFinished());
        // At the finish the fix sits exactly on the last point; the run does not go past it.
        assertEquals(30.0005, gps().getLatitude(), 1e-9);
        assertTrue(Screens.waitFor(() -> Screens.shows(root, finish)));
        // Once finished, the pause button offers resume, the same as after a manual pause.
        assertEquals(fragment.getString(R.string.f_route_btn_service_switch_resume), fragment.servicePauseView.getText().toString());

        fragment.serviceSwitchButton.performClick();
        assertFalse(MockLocationProxy.INSTANCE.isRunning());
        LocationManager lm = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        // After a stop, no GPS fix remains and neither provider is enabled. Stopping removes the
        // test providers instead of only halting updates.
        assertNull(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        assertFalse(lm.isProviderEnabled(LocationManager.GPS_PROVIDER));
        assertFalse(lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        assertEquals(fragment.getString(R.string.f_calvitor_btn_service_switch_start), fragment.serviceSwitchView.getText().toString());
        assertEquals(View.GONE, fragment.servicePauseView.getVisibility());
        assertTrue(Screens.waitFor(() -> Screens.shows(root, fragment.getString(R.string.f_route_hint_service_stoped))));

        // Away from the screen, the finish comes as a toast.
        startRun();
        // With the activity paused the finish cannot be shown on screen, so it has to arrive as a
        // toast with the same text.
        controller.pause();
        idle(6);
        assertEquals(finish, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repeatSettingsReachTheRunningEngineAndAreSaved() throws Exception {
        buyPro();
        open();
        // 0.0009° is about 100 m, so one lap takes 10 s at 10 m/s.
        pick(route("lap", 30.0009)); // 100 m: 10 s a lap
        startRun();

        // Switching repeat on stores two laps at once and opens the repeat popup. That popup is
        // dismissed so the next click opens a fresh one.
        fragment.repeatSwitch.performClick(); // on: two laps
        assertEquals(2, RouteStore.routePrefs.getMockRepeatCount());
        latestPopup().dismiss();
        fragment.repeatView.performClick();
        PopupWindow popup = latestPopup();
        // The interval field is read as milliseconds: 3000 is a 3 s wait between laps.
        type(popup.getContentView().findViewById(R.id.d_settings_repeat_et_timeout_value), "3000");
        assertEquals(3000L, RouteStore.routePrefs.getMockRepeatInterval());
        popup.dismiss();

        // With lap one done at about 10 s and the wait lasting to about 13 s, the run at 11 s sits
        // on the last point and is not finished.
        idle(11); // the first lap is done; waiting 3 s at the end
        assertFalse(MockLocationProxy.INSTANCE.isFinished());
        assertEquals(30.0009, gps().getLatitude(), 1e-9);
        idle(5); // the second lap began at the first point
        // At about 16 s the second lap, begun at about 13 s, is about 30 m in: near 30.00027°,
        // inside the bounds.
        assertTrue(gps().getLatitude() > 30.0 && gps().getLatitude() < 30.0008);

        fragment.repeatSwitch.performClick(); // off
        // -1 is the stored count for repeat off.
        assertEquals(-1, RouteStore.routePrefs.getMockRepeatCount());
        fragment.repeatSwitch.performClick(); // on again, and three laps in its popup
        popup = latestPopup();
        type(popup.getContentView().findViewById(R.id.d_settings_repeat_et_value), "3");
        assertEquals(3, RouteStore.routePrefs.getMockRepeatCount());
        popup.dismiss();
        // Rough timeline: lap two ends near 23 s and its wait near 26 s, so at about 27 s a third
        // lap is under way below the end point.
        idle(11); // two laps and a wait done: a third lap runs
        assertFalse(MockLocationProxy.INSTANCE.isFinished());
        assertTrue(gps().getLatitude() < 30.0009);
        // Near 42 s the third lap, ending near 36 s, is done, and with three laps the run
        // finishes.
        idle(15);
        assertTrue(MockLocationProxy.INSTANCE.isFinished());
    }

    @Test
    public void speedSettingsReachTheRunningEngineAndAreSaved() throws Exception {
        buyPro();
        open();
        // About 2224 m, long enough that neither speed tried here reaches the end.
        pick(route("long", 30.02));
        startRun();
        idle(1);

        fragment.speedButton.performClick();
        View popup = latestPopup().getContentView();
        // 72 km/h is 20 m/s. The field writes the stored speed and the speed icon as soon as the
        // looper runs.
        type(popup.findViewById(R.id.d_settings_speed_et_value), "72");
        assertEquals(72f, RouteStore.routePrefs.getWorkingSpeed(), 0f);
        assertEquals(R.mipmap.ic_rocker_speed_level_4, shadowOf(fragment.speedButton.getDrawable()).getCreatedFromResId());
        double at = gps().getLatitude();
        idle(10);
        // 10 s at 20 m/s is 200 m, or 0.0018° of latitude, so the new speed reached the running
        // engine without a restart.
        assertEquals(at + 200 / M_PER_DEG_LAT, gps().getLatitude(), 0.00003);
        // The fix reports speed in m/s: 72 / 3.6 = 20.
        assertEquals(20f, gps().getSpeed(), 1e-4f);

        // The slider writes the speed field (band 8..30 km/h at 20..30), not the steps field.
        EditText steps = popup.findViewById(R.id.d_settings_stride_frequency_et_value);
        String stepsBefore = steps.getText().toString();
        SeekBar bar = popup.findViewById(R.id.d_settings_speed_sb_value);
        // The listener is called directly with fromUser true, as a drag would call it. On the
        // 8..30 km/h band mapped onto progress 20..30, 25 gives 8 + (25 − 20) / 10 × 22 = 19.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 25, true);
        assertEquals("19.0", ((EditText) popup.findViewById(R.id.d_settings_speed_et_value)).getText().toString());
        assertEquals(stepsBefore, steps.getText().toString());
        assertEquals(19f, RouteStore.routePrefs.getWorkingSpeed(), 0f);

        popup.findViewById(R.id.d_settings_speed_tiptronic_switch).performClick();
        assertTrue(RouteStore.routePrefs.isMockFloatingSpeed());
        idle(1);
        float floating = gps().getSpeed();
        idle(1);
        // With floating speed on, two fixes a second apart report different speeds.
        assertNotEquals(floating, gps().getSpeed(), 0f);
        // The floating value stays within 10% of the set speed: 19 / 3.6 ≈ 5.28 m/s ± 0.53.
        assertEquals(19 / 3.6, floating, 19 / 3.6 * 0.1 + 1e-4);

        // Step mocking at most 50 steps a second
        popup.findViewById(R.id.d_settings_speed_mockstep_switch).performClick();
        assertTrue(RouteStore.routePrefs.isMockStep());
        type(steps, "80");
        // 80 is clamped to 50, both in the field's text and in the stored frequency.
        assertEquals("50.0", steps.getText().toString());
        assertEquals(50f, RouteStore.routePrefs.getMockStrideFrequency(), 0f);
        long before = MockLocationProxy.INSTANCE.getStepCount();
        idle(2);
        // 50 steps a second for 2 s is 100 steps. The delta of 5 absorbs where the step timer
        // falls in the window.
        assertEquals(100, MockLocationProxy.INSTANCE.getStepCount() - before, 5);
    }

    @Test
    public void pickedRoutesAreListedPinnedFirstThenNewestAndKeptAcrossRestarts() throws Exception {
        open();
        pick(route("A", 30.01));
        pick(route("B", 30.02));
        pick(route("C", 30.03));
        // History is listed newest first, and the newest pick becomes the shown target.
        assertEquals(Arrays.asList("C", "B", "A"), names());
        assertEquals("C", fragment.targetNameView.getText().toString());

        menu(2, R.string.i_route_history_stick);
        // Pinning A, row 2, moves it to the top; the unpinned rest stay newest first. The list
        // refreshes asynchronously, hence the polling.
        assertTrue(Screens.waitFor(() -> names().equals(Arrays.asList("A", "C", "B"))));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.i_route_history_iv_stick).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.i_route_history_iv_stick).getVisibility());

        // After the pin, row 2 is B. Choosing it makes it the current route and the newest entry.
        row(2).performClick(); // choose B: now the newest
        assertEquals("B", fragment.targetNameView.getText().toString());
        assertEquals("B", RouteStore.routePrefs.getCurrentRoute().getName());

        // The activity is destroyed and rebuilt. Pinned A stays first, and B, chosen last, now
        // comes before C.
        controller.pause().stop().destroy();
        open();
        assertTrue(Screens.waitFor(() -> names().equals(Arrays.asList("A", "B", "C"))));
        assertEquals("B", fragment.targetNameView.getText().toString());
        // A separate RoutePrefs built on the same context also sees three routes, so the history
        // was written to the stored prefs.
        assertEquals(3, new RouteStore.RoutePrefs(RouteStore.routePrefs.context).getHistoryRoutes().size());
    }

    @Test
    public void historySearchRenameAndDelete() throws Exception {
        open();
        pick(route("Home to work", 30.01));
        pick(route("Lake walk", 30.02));

        controller.get().findViewById(R.id.f_route_btn_search).performClick();
        assertTrue(fragment.searchPopup.isShowing());
        // "lake" matches "Lake walk", so the filter ignores case. An empty query brings back both
        // rows.
        fragment.searchPopup.input.setText("lake");
        assertTrue(Screens.waitFor(() -> names().equals(Arrays.asList("Lake walk"))));
        fragment.searchPopup.input.setText("");
        assertTrue(Screens.waitFor(() -> names().size() == 2));
        // onBackPressed closes the open search popup and returns true to say it took the back
        // press.
        assertTrue(fragment.onBackPressed());
        assertFalse(fragment.searchPopup.isShowing());

        // Row 0 is "Lake walk", the newest pick and the current route, so the rename also changes
        // the target label.
        menu(0, R.string.i_route_history_rename);
        AlertDialog rename = dialogWith(R.id.d_rename_route_et_name);
        ((EditText) rename.findViewById(R.id.d_rename_route_et_name)).setText("Evening walk");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Evening walk", "Home to work"), names());
        assertEquals("Evening walk", fragment.targetNameView.getText().toString());
        // The stored history keeps pick order, with "Home to work" at index 0, while the screen
        // shows newest first. The renamed entry is therefore at index 1 here.
        assertEquals("Evening walk", RouteStore.routePrefs.getHistoryRoutes().get(1).getName());

        // Row 1 is "Home to work". The delete updates the list without polling.
        menu(1, R.string.i_route_history_delete);
        assertEquals(Arrays.asList("Evening walk"), names());
        assertEquals(1, RouteStore.routePrefs.getHistoryRoutes().size());
    }

    @Test
    public void aPickWhileRunningIsListedAndAnEditedRouteIsKept() throws Exception {
        buyPro();
        open();
        pick(route("A", 30.01));
        startRun();

        // While running, a new pick only joins the history; the current route and the engine's
        // route stay A.
        pick(route("B", 30.02)); // listed on top; the run keeps its route
        assertEquals(Arrays.asList("B", "A"), names());
        assertEquals("A", RouteStore.routePrefs.getCurrentRoute().getName());
        assertEquals("A", MockLocationProxy.INSTANCE.getRoute().getName());

        // The running route edited on the map: the run follows the edit
        menu(1, R.string.i_route_history_edit);
        MemCache.put("selectedRoute", route("A", 30.005));
        reply(new Intent().putExtra("selectedRoute", "selectedRoute"));
        assertEquals(30.005, RouteStore.routePrefs.getCurrentRoute().getEndPoint().getLatitude(), 1e-9);
        // The edited end point reaches the running engine asynchronously.
        assertTrue(Screens.waitFor(() -> MockLocationProxy.INSTANCE.getRoute().getEndPoint().getLatitude() == 30.005));

        // Another route edited: only its history entry changes
        menu(0, R.string.i_route_history_edit);
        Route b2 = route("B", 30.03);
        b2.setName("B2");
        MemCache.put("selectedRoute", b2);
        reply(new Intent().putExtra("selectedRoute", "selectedRoute"));
        assertTrue(Screens.waitFor(() -> names().equals(Arrays.asList("A", "B2"))));
        assertEquals("A", RouteStore.routePrefs.getCurrentRoute().getName());
    }

    @Test
    public void stepCounterDialogShowsTheSystemCount() {
        open();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // A step-counter sensor must exist for the dialog to have something to listen to. The one
        // added here is the sensor the event below comes from.
        shadowOf(sensors).addSensor(counter);
        fragment.speedButton.performClick();
        latestPopup().getContentView().findViewById(R.id.d_settings_speed_btn_setsteps).performClick();
        AlertDialog dialog = dialogWith(R.id.d_set_stepcounter_tv_syscounter);

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{1234f}).build());
        // The raw float from the sensor event is shown as is: 1234f prints as "1234.0".
        assertEquals("1234.0", ((TextView) dialog.findViewById(R.id.d_set_stepcounter_tv_syscounter)).getText().toString());
        // No root service in the no-root mode: the count waits for mocking to start
        ((EditText) dialog.findViewById(R.id.d_set_stepcounter_et_name)).setText("500");
        // In this mode the save only answers with a hint toast and leaves the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(fragment.getString(R.string.d_set_stepcounter_save_hint_2), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancelling the dialog unregisters its sensor listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void theKeepAliveHintShowsWhileTheSystemMayStopTheAppInTheBackground() throws Exception {
        buyPro();
        choosePlace();
        open();
        pick(route("north", 30.01));
        MainActivity activity = controller.get();

        // By default the power service does not report the app as exempt from battery
        // optimisation, so the first run shows the hint.
        startRun(); // battery optimisation on: the hint; its button asks the system to exempt the app
        keepAliveHint().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent asked;
        // Earlier starts may sit in the queue, so intents are drained until the optimisation
        // request appears.
        do {
            asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(asked);
        } while (!Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(asked.getAction()));
        // The request names this app by a "package:" data URI.
        assertEquals("package:" + activity.getPackageName(), asked.getDataString());
        fragment.serviceSwitchButton.performClick();

        shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        // Once exempt, and with background not restricted, no hint is shown.
        startRun(); // exempt, background not restricted: none
        assertNull(keepAliveHint());
        fragment.serviceSwitchButton.performClick();

        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setBackgroundRestricted(true);
        startRun(); // background restricted: the hint again
        keepAliveHint().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        fragment.serviceSwitchButton.performClick();

        // The location tab gives it on its start too (KeepAliveCheck)
        ((ViewPager) activity.findViewById(R.id.a_main_vp_content)).setCurrentItem(0);
        CalviTorFragment place = Screens.tab(activity, CalviTorFragment.class);
        place.serviceSwitch.performClick();
        // The location tab's switch is disabled while it starts, so the wait is for both mocking
        // and the switch being usable again.
        assertTrue(Screens.waitFor(() -> MockLocationManager.Holder.INSTANCE.isMocking() && place.serviceSwitch.isEnabled()));
        keepAliveHint().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        place.serviceSwitch.performClick();
        // Restriction is cleared while that tab is stopped, so the next start shows no hint.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setBackgroundRestricted(false);
        place.serviceSwitch.performClick();
        assertTrue(Screens.waitFor(() -> MockLocationManager.Holder.INSTANCE.isMocking() && place.serviceSwitch.isEnabled()));
        assertNull(keepAliveHint());
    }

    // ------------------------------------------------------------------ error paths

    @Test
    public void inRootModeWithoutTheSystemServiceNeitherTabStarts() throws Exception {
        buyPro();
        choosePlace();
        // Mode 0 is the root mode; no system service answers in these tests.
        AppPrefs.settings.prefs.edit().putInt("mock_mode", 0).commit();
        open();
        pick(route("north", 30.01));
        MainActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();

        // A failed start leaves the button usable, the engine idle and the labels at their stopped
        // values.
        fragment.serviceSwitchButton.performClick();
        assertTrue(Screens.waitFor(() -> Screens.shows(root, fragment.getString(R.string.f_route_service_status_norun))));
        assertTrue(fragment.serviceSwitchButton.isEnabled());
        assertFalse(MockLocationProxy.INSTANCE.isRunning());
        assertEquals(fragment.getString(R.string.f_calvitor_btn_service_switch_start), fragment.serviceSwitchView.getText().toString());
        assertEquals(View.GONE, fragment.servicePauseView.getVisibility());
        // The status snackbar must time out so the location tab's message is the one the next
        // check finds.
        idle(4); // the snackbar's time is up

        ((ViewPager) activity.findViewById(R.id.a_main_vp_content)).setCurrentItem(0);
        CalviTorFragment place = Screens.tab(activity, CalviTorFragment.class);
        place.serviceSwitch.performClick();
        assertTrue(Screens.waitFor(() -> Screens.shows(root, fragment.getString(R.string.f_calvitor_service_status_norun))));
        assertTrue(place.serviceSwitch.isEnabled());
        assertFalse(MockLocationManager.Holder.INSTANCE.isProviderEnabled());
        assertEquals(fragment.getString(R.string.f_calvitor_btn_service_switch_start), place.serviceSwitchText.getText().toString());
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        assertNull(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }

    @Test
    public void aRunStopsOnReturnWhenProHasRunOut() throws Exception {
        buyPro();
        open();
        pick(route("north", 30.01));
        startRun();

        controller.pause();
        // One past the Pro end time stored in the user info is enough to count as expired.
        Clock.serverTime = AppPrefs.user.getUserInfo().proindate + 1; // the server's time is past the Pro term
        // The resume is where the Pro term is checked again, and an expired term stops the run.
        controller.resume();
        assertTrue(Screens.waitFor(() -> !MockLocationProxy.INSTANCE.isRunning()));
        View root = controller.get().getWindow().getDecorView();
        assertTrue(Screens.waitFor(() -> Screens.shows(root, fragment.getString(R.string.hint_pro_only))));
        assertEquals(fragment.getString(R.string.f_calvitor_btn_service_switch_start), fragment.serviceSwitchView.getText().toString());
        assertEquals(View.GONE, fragment.servicePauseView.getVisibility());
    }

    @Test
    public void withoutProNeitherTheRunNorStepMockingStarts() throws Exception {
        open();
        pick(route("north", 30.01));
        fragment.serviceSwitchButton.performClick();
        View root = controller.get().getWindow().getDecorView();
        assertTrue(Screens.waitFor(() -> Screens.shows(root, fragment.getString(R.string.hint_pro_only))));
        assertFalse(MockLocationProxy.INSTANCE.isRunning());

        fragment.speedButton.performClick();
        View popup = latestPopup().getContentView();
        // Without Pro the step switch refuses the click: it stays unchecked and nothing is stored.
        android.widget.Switch step = popup.findViewById(R.id.d_settings_speed_mockstep_switch);
        step.performClick();
        assertFalse(step.isChecked());
        assertFalse(RouteStore.routePrefs.isMockStep());
    }

    @Test
    public void noRouteNoStartAndAnEmptyPickChangesNothing() throws Exception {
        buyPro();
        open();
        View root = controller.get().getWindow().getDecorView();
        fragment.serviceSwitchButton.performClick();
        // With no current route, the start is refused with a hint and the button stays enabled.
        assertTrue(Screens.waitFor(() -> Screens.shows(root, fragment.getString(R.string.f_route_hint_please_select_route))));
        assertFalse(MockLocationProxy.INSTANCE.isRunning());
        assertTrue(fragment.serviceSwitchButton.isEnabled());

        // The picker cancelled (no data), and a picker answer whose route is not in MemCache
        answer(null);
        answer(new Intent().putExtra("selectedRoute", "selectedRoute"));
        assertNull(RouteStore.routePrefs.getCurrentRoute());
        assertTrue(names().isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in on the backend stand-in and pays a Pro order there; the main screen's start sync brings it in. */
    private void buyPro() throws Exception {
        // The true argument makes the login also buy Pro. open() then waits for the gate to allow
        // it.
        Accounts.login(server, "t@x.example", true);
    }

    /** A place chosen on the location tab. */
    private static void choosePlace() {
        Place2 here = new Place2("here", 30.0, 120.0);
        here.setId("here");
        // The -1 is handed to addHistoryLocation as it stands. The place is also made the current
        // mock location, so the location tab has something to start with.
        AppPrefs.locationPrefs.addHistoryLocation(-1, here);
        AppPrefs.locationPrefs.setCurrentMockLocation(here);
    }

    /** The main screen, on its route tab. */
    private void open() {
        // setup() drives the activity through create, start, resume and the visible state.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.a_main_vp_content)).setCurrentItem(1);
        fragment = Screens.tab(activity, RouteFragment.class);
        assertNotNull(fragment);
        // Only a logged-in user waits for AppGate, since the Pro state arrives with the start
        // sync.
        if (AppPrefs.user.isLoggedIn()) {
            assertTrue(Screens.waitFor(AppGate::isAllowed));
        }
    }

    /** A route due north from (30, 120); its id is its name. */
    private static Route route(String name, double endLat) {
        Place2 a = new Place2(name + " start", 30.0, 120.0);
        Place2 b = new Place2(name + " end", endLat, 120.0);
        // The route's points list is just start and end, so movement is linear along one meridian.
        Route r = new Route(name, a, b, Arrays.asList(a, b));
        // The id is set to the name, so routes with different names never share an id.
        r.setId(name);
        return r;
    }

    /** The action button opens the map picker, which answers with this route. */
    private void pick(Route route) {
        // The intent's extra carries the MemCache key, not the route; the picker's answer is
        // looked up under that key.
        MemCache.put("selectedRoute", route);
        answer(new Intent().putExtra("selectedRoute", "selectedRoute"));
    }

    /** The action button opens the route tab's map picker, which answers with data (null: cancelled). */
    private void answer(Intent data) {
        // The activity's floating action button opens the current tab's picker.
        controller.get().findViewById(R.id.a_main_fab_action).performClick();
        reply(data);
    }

    /** The route tab's map picker, started through LResultActivity, answers with data. */
    private void reply(Intent data) {
        // Other started activities are skipped until the LResultActivity start whose wrapped
        // intent carries "defaultRoute". That marks it as the route tab's picker and not the
        // location tab's.
        Intent helper;
        do {
            helper = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(helper);
        } while (!LResultActivity.class.getName().equals(helper.getComponent().getClassName())
                || !((Intent) helper.getParcelableExtra("l_result_intent")).hasExtra("defaultRoute"));
        // Building LResultActivity from that intent makes it start the picker for a result.
        // Feeding the result back runs the fragment's callback, and the idle delivers it on the
        // main thread.
        Activity l = Robolectric.buildActivity(LResultActivity.class, helper).setup().get();
        Intent picker = shadowOf(l).getNextStartedActivityForResult().intent;
        shadowOf(l).receiveResult(picker, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The service button starts the run; its thread is done once the button is enabled again. */
    private void startRun() {
        fragment.serviceSwitchButton.performClick();
        // The button is disabled while the start runs off the main thread, so waiting for it to be
        // enabled again means the start has finished.
        assertTrue(Screens.waitFor(() -> MockLocationProxy.INSTANCE.isRunning() && fragment.serviceSwitchButton.isEnabled()));
    }

    /** Waits for the AsyncTasks queued so far, and their results on the main thread. */
    private static void awaitTasks() {
        boolean[] done = {false};
        // execute() runs AsyncTasks one at a time in order, so this empty task completes only
        // after every task queued before it. Its onPostExecute flag then marks that point.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                done[0] = true;
            }
        }.execute();
        assertTrue(Screens.waitFor(() -> done[0]));
        // Runs the main-thread posts of the earlier tasks that came in behind this one's.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idle(int seconds) {
        // Advances the paused main looper's clock and runs everything due within that time,
        // including the engine's timed updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Location gps() {
        LocationManager lm = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        // The engine publishes through the GPS test provider, so its last known location is the
        // current mock fix, or null once stopped.
        return lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    private static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails the test if the newest popup has already closed, so a stale popup is never used.
        assertTrue(popup.isShowing());
        return popup;
    }

    private static void type(EditText field, String text) {
        field.setText(text);
        // Idling lets the field's text watcher finish writing the prefs and the dependent views
        // before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data and not its views, so rows off screen count too.
        for (int i = 0; i < fragment.historyAdapter.getDataCount(); i++) {
            names.add(fragment.historyAdapter.getItem(i).getName());
        }
        return names;
    }

    /** The history row at this position, as laid out. */
    private View row(int position) {
        RecyclerView list = fragment.historyList;
        // Rows are only bound during layout, so the list is measured and laid out at its own size
        // on each poll until the row's holder exists.
        list.scrollToPosition(position);
        assertTrue(Screens.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            return list.findViewHolderForAdapterPosition(position) != null;
        }));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-clicks the row and picks this item of its menu. */
    private void menu(int position, int item) {
        row(position).performLongClick();
        String text = fragment.getString(item);
        // Searches every shown list dialog for an item whose text matches the string resource. The
        // first match is clicked and the looper idled so the action completes.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getListView() != null) {
                ListView lv = ((AlertDialog) d).getListView();
                for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                    if (text.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no menu with " + text);
    }

    /** The keep-alive hint on screen, or null. */
    private AlertDialog keepAliveHint() {
        // Idles first so that a hint posted by the start is already showing.
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && Screens.shows(d.getWindow().getDecorView(), fragment.getString(R.string.keepalive_hint))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static AlertDialog dialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Takes the first shown AlertDialog that holds the view id.
            if (d instanceof AlertDialog && d.isShowing() && d.findViewById(viewId) != null) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no dialog");
    }
}
