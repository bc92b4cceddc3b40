/*
 * Exercises the floating joystick on the location tab. With overlay permission, turning on the
 * tab's rocker switch starts a floating service; the test replays that service's intent into a
 * Robolectric service controller, which anchors the joystick through the static RockerController
 * instance. Touches sent to the stick drive the speed controller, which ticks on the main looper
 * and moves the shared engine's place. Tests therefore advance time with ShadowLooper, then read
 * back the engine, the preferences and the last known GPS location. The floating menu's items set
 * speed, lock, steps, service, saved places and orientation, and Pro gates speed, lock and
 * mocking.
 */
package app.calvitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.tencent.common.app.activity.MainActivity;
import com.tencent.proxyinner.plugin.loader.WNSProxyService;
import com.velrinor.fakelocation.widget.RockerView;
import com.velrinor.lib.factory.widget.LViewSwitcher;
import com.wenkin.where.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;


import app.device.toolkit.FloatingViewManager;
import app.license.gate.AppGate;
import app.location.capture.RockerController;
import app.location.capture.RockerSpeedController;
import app.model.Place2;
import app.ralrerel.AppPrefs;
import app.ralrerel.RouteStore;
import app.test.BackendUser;
import app.test.Screens;
import app.test.TestPrefs;
import app.test.TestProviderShadow;
import backend.BackendServer;
import fakelocation.manager.MockLocationManager;
import fakelocation.manager.MockLocationProxy;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestProviderShadow.class)
public class RockerSwitchTest {

    /**
     * Process-wide engine singleton; its place and provider state are what the movement checks
     * read.
     */
    private final MockLocationManager engine = MockLocationManager.Holder.INSTANCE;
    private Application app;
    private MainActivity activity;
    private BackendServer server;
    /**
     * Set by startRocker; the last test destroys it to check that the joystick is detached.
     */
    private ServiceController<WNSProxyService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        TestPrefs.clear();
        engine.reset();
        // The mock location proxy is stopped as well, so each test starts with it idle.
        MockLocationProxy.INSTANCE.stop();
        AppPrefs.settings.prefs.edit().putInt("mock_mode", 1).commit();
        // the joystick and its windows are static and outlive one test's application
        RockerController.Holder.instance = new RockerController();
        // The window manager is nulled and the floating-view list emptied, so neither holds
        // objects tied to an earlier test's application.
        FloatingViewManager.windowManager = null;
        FloatingViewManager.floatingViews.clear();
    }

    @After
    public void tearDown() {
        engine.reset();
        // server is only set once launch runs, hence the null check.
        if (server != null) {
            BackendUser.stop(server);
        }
    }

    /** A place chosen, a user (Pro by a paid order, or not) logged in, the location tab shown. */
    private CalviTorFragment launch(boolean pro) throws Exception {
        server = BackendUser.start(pro);
        // Latitude 30 matters to the movement checks: at 30 degrees a metre east is a larger
        // longitude change than at the equator, by 1/cos 30, about 1.155.
        Place2 place = new Place2("Here", "China", "Hangzhou", "Here Road", 30.0, 120.0);
        place.setId("here");
        AppPrefs.locationPrefs.addHistoryLocation(-1, place);
        AppPrefs.locationPrefs.setCurrentMockLocation(place);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalviTorFragment fragment = Screens.tab(activity, CalviTorFragment.class);
        assertTrue(fragment != null && Screens.waitFor(() -> AppGate.isAllowed() == pro));
        return fragment;
    }

    /** The started service's intent, if the floating joystick's service was started. */
    private Intent startedRockerService() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (WNSProxyService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** The rocker switch turned on with the overlay permission: the service runs and shows the joystick. */
    private RockerController startRocker(CalviTorFragment fragment) {
        // Overlay permission is granted first; without it the switch asks for the permission
        // instead of starting the service, as the second test shows.
        ShadowSettings.setCanDrawOverlays(true);
        fragment.rockerSwitch.setChecked(true);
        Intent started = startedRockerService();
        assertNotNull(started);
        // Robolectric does not run started services by itself, so the recorded intent is used to
        // build and create the service, which anchors the joystick.
        service = Robolectric.buildService(WNSProxyService.class, started).create();
        RockerController rocker = RockerController.Holder.instance;
        assertTrue(rocker.isAnchored());
        // Idled so that work posted to the main looper runs before the stick is drawn.
        ShadowLooper.idleMainLooper();
        // drawn as on a screen: the stick takes its centre and radius from its size there
        RockerView stick = rocker.rockerView;
        stick.draw(new Canvas(Bitmap.createBitmap(stick.getWidth(), stick.getHeight(), Bitmap.Config.ARGB_8888)));
        return rocker;
    }

    private static View openMenu(RockerController rocker) {
        // The toggle button opens the menu as a floating view; the idle lets it attach.
        rocker.toggleButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(FloatingViewManager.isFloatingView(rocker.menuView));
        return rocker.menuView;
    }

    /** A finger at (dx, dy) from the stick's centre. */
    private static void touch(RockerView stick, int action, float dx, float dy) {
        // Down time and event time share one timestamp; x and y are offsets from the view's
        // centre, so a dx of half the width is a push to the right edge.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, stick.getWidth() / 2f + dx, stick.getHeight() / 2f + dy, 0);
        stick.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Looks for the string both among toasts whose view is a TextView and through ShadowToast's
     * recorded text, so toasts with custom views count too.
     */
    private boolean toasted(int text) {
        String s = app.getString(text);
        return Screens.waitFor(() -> {
            for (Toast t : shadowOf(app).getShownToasts()) {
                if (t.getView() instanceof TextView && s.contentEquals(((TextView) t.getView()).getText())) {
                    return true;
                }
            }
            return ShadowToast.showedToast(s);
        });
    }

    @Test
    public void stickPushedEastMovesThePlaceBySpeedTimesTime() throws Exception {
        RockerController rocker = startRocker(launch(true));
        EditText speed = openMenu(rocker).findViewById(R.id.l_rocker_menu_item_speed_et_value);
        // The speed field is read in km/h.
        speed.setText("36");
        RockerView stick = rocker.rockerView;

        float edge = stick.getWidth() / 2f;
        // A push to the right edge, due east at full deflection.
        touch(stick, MotionEvent.ACTION_DOWN, edge, 0);
        ShadowLooper.idleMainLooper();
        // Tick time of the first tick processed after the press, the baseline for the time moved.
        long down = rocker.speedController.lastTick;
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        touch(stick, MotionEvent.ACTION_UP, edge, 0);
        // 36 km/h = 10 m/s, for the time moved (ticks every 200 ms; the last part tick is not moved)
        long moving = rocker.speedController.lastTick - down;
        assertTrue(moving > 9_700);
        // Worked example: with moving at 10,000 ms, 100 m east over 6,371,008.8 m times cos 30
        // (about 5,517,461 m) is 1.8124e-5 rad, about 0.0010384 degrees, so lng is about
        // 120.0010384.
        double lng = 120.0 + Math.toDegrees(10.0 * moving / 1000 / (6371008.8 * Math.cos(Math.toRadians(30.0))));
        Place2 moved = engine.getPlace();
        // Moving east leaves the latitude unchanged to within 1e-9.
        assertEquals(30.0, moved.getLatitude(), 1e-9);
        assertEquals(lng, moved.getLongitude(), 1e-7);
        LocationManager lm = (LocationManager) app.getSystemService(LocationManager.class);
        // The engine's place reaches the platform's GPS provider too, possibly later, hence the
        // wait.
        assertTrue(Screens.waitFor(() -> {
            Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null && Math.abs(gps.getLongitude() - lng) < 1e-7;
        }));

        // straight up is north, 0 degrees
        touch(stick, MotionEvent.ACTION_DOWN, 0, -edge);
        // An upward push gives exactly angle 0, with no tolerance.
        assertEquals(0.0, rocker.speedController.angle, 0.0);
        touch(stick, MotionEvent.ACTION_UP, 0, -edge);
    }

    @Test
    public void withoutOverlayPermissionItAsksAndWithoutProSpeedAndLockHoldBack() throws Exception {
        CalviTorFragment fragment = launch(false);
        ShadowSettings.setCanDrawOverlays(false);
        // Without overlay permission, the switch is put back off, no service is started and a
        // dialog explains the permission.
        fragment.rockerSwitch.setChecked(true);
        assertFalse(fragment.rockerSwitch.isChecked());
        assertNull(startedRockerService());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.shows(dialog.getWindow().getDecorView(), app.getString(R.string.f_calvitor_dialog_permissions_alert_window_message)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent asked;
        // Other activities may have been started earlier; the loop skips them until it reaches the
        // overlay-settings intent, which must name this package.
        do {
            asked = shadowOf(activity).getNextStartedActivity();
        } while (!Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(asked.getAction()));
        assertEquals("package:" + app.getPackageName(), asked.getDataString());

        // permission granted, no Pro: the speed stays 1 and the stick has no lock
        RockerController rocker = startRocker(fragment);
        // Without Pro, the stick's lock is disabled from the start.
        assertFalse(rocker.rockerView.lockEnabled);
        View menu = openMenu(rocker);
        EditText speed = menu.findViewById(R.id.l_rocker_menu_item_speed_et_value);
        // Without Pro, the field shows 1.0, the low end of the range.
        assertEquals("1.0", speed.getText().toString());
        // closed and opened again, the reused field is filled by this opening's watcher alone
        rocker.toggleButton.performClick();
        assertTrue(Screens.waitFor(() -> !FloatingViewManager.isFloatingView(rocker.menuView)));
        openMenu(rocker);
        assertEquals("1.0", speed.getText().toString());
        // Typing 36 without Pro is refused with a toast; the field is reset to "1" and the stored
        // rocker speed stays at 1.
        speed.setText("36");
        assertTrue(toasted(R.string.hint_pro_only));
        assertEquals("1", speed.getText().toString());
        assertEquals(1f, RockerSpeedController.getRockerSpeed(), 0f);
        Switch lock = menu.findViewById(R.id.l_rocker_menu_item_rockerlock_switch);
        assertFalse(lock.isChecked());
        ShadowToast.reset();
        // The lock switch's click is refused and reverted, and the stick's lockEnabled stays
        // false.
        lock.performClick();
        assertTrue(toasted(R.string.hint_pro_only));
        assertFalse(lock.isChecked());
        assertFalse(rocker.rockerView.lockEnabled);

        // no Pro: neither the service switch nor a push on the stick mocks the place
        Switch serviceSwitch = menu.findViewById(R.id.l_rocker_menu_item_service_switch);
        ShadowToast.reset();
        serviceSwitch.performClick();
        assertTrue(toasted(R.string.hint_pro_only));
        assertFalse(serviceSwitch.isChecked());
        ShadowToast.reset();
        // A one-second push at the edge raises the Pro toast instead of mocking, so the engine
        // stays idle and there is no GPS fix.
        float edge = rocker.rockerView.getWidth() / 2f;
        touch(rocker.rockerView, MotionEvent.ACTION_DOWN, edge, 0);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        touch(rocker.rockerView, MotionEvent.ACTION_UP, edge, 0);
        assertTrue(toasted(R.string.hint_pro_only));
        assertFalse(engine.isMocking());
        assertNull(((LocationManager) app.getSystemService(LocationManager.class)).getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }

    @Test
    public void menuItemsWorkAsTheCodeHasThem() throws Exception {
        // An orientation sensor is registered before the joystick starts, so the controller can
        // find one when following orientation is turned on below.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        RockerController rocker = startRocker(launch(true));
        View menu = openMenu(rocker);
        RockerView stick = rocker.rockerView;

        // follow device orientation: flips the setting and its label
        TextView orientation = menu.findViewById(R.id.l_rocker_menu_item_orientation_tv_value);
        // The current value is read rather than assumed; after the flip, the label shows value_1
        // if following was off before and value_2 if it was on.
        boolean follow = AppPrefs.settings.isRockerFollowOrientation();
        menu.findViewById(R.id.l_rocker_menu_item_orientation).performClick();
        assertEquals(!follow, AppPrefs.settings.isRockerFollowOrientation());
        assertEquals(app.getString(follow ? R.string.l_rocker_menu_item_orientation_tv_value_2
                : R.string.l_rocker_menu_item_orientation_tv_value_1), orientation.getText().toString());

        // speed: the bar's ends are 1 and 250 km/h, typed speeds are held to that range
        SeekBar bar = menu.findViewById(R.id.l_rocker_menu_item_speed_sb_value);
        EditText speed = menu.findViewById(R.id.l_rocker_menu_item_speed_et_value);
        // The listener is called directly, as if by the user: the bar's max maps to 250.0 and 0
        // maps to 1.0.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, bar.getMax(), true);
        assertEquals("250.0", speed.getText().toString());
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 0, true);
        assertEquals("1.0", speed.getText().toString());
        // 1000 is above the range, so the field's handling clamps it to 250 and moves the bar to
        // its max.
        speed.setText("1000");
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals(250f, RockerSpeedController.getRockerSpeed(), 0f);

        // step mocking at the typed stride frequency
        Switch steps = menu.findViewById(R.id.l_rocker_menu_item_mockstep_switch);
        EditText frequency = menu.findViewById(R.id.l_rocker_menu_item_frequency_et_value);
        steps.performClick();
        assertTrue(rocker.mockStepEnabled);
        // The frequency is stored in the route prefs as strides per second; clicking the title
        // opens an explanatory dialog.
        frequency.setText("2");
        assertEquals(2f, RouteStore.routePrefs.getMockStrideFrequency(), 0f);
        menu.findViewById(R.id.l_rocker_menu_item_mockstep_tv_title).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // service switch: mocks the current place
        Switch serviceSwitch = menu.findViewById(R.id.l_rocker_menu_item_service_switch);
        assertFalse(serviceSwitch.isChecked());
        serviceSwitch.performClick();
        assertTrue(Screens.waitFor(engine::isProviderEnabled));
        // With the service on, the engine mocks the place as yet unmoved, so the longitude is
        // exactly 120.
        assertEquals(120.0, engine.getPlace().getLongitude(), 0.0);

        // rocker lock (on for Pro): the knob held still for 2 s stays locked after release, still moving
        Switch lock = menu.findViewById(R.id.l_rocker_menu_item_rockerlock_switch);
        // For Pro, the lock is on without any click.
        assertTrue(lock.isChecked());
        float edge = stick.getWidth() / 2f;
        touch(stick, MotionEvent.ACTION_DOWN, edge, 0);
        // A move at the point of the press holds the knob still, and the 2-second idle turns that
        // into a lock.
        touch(stick, MotionEvent.ACTION_MOVE, edge, 0);
        ShadowLooper.idleMainLooper();
        long down = rocker.speedController.lastTick;
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(stick.locked);
        assertTrue(toasted(R.string.floatrocker_hint_rocker_locked));
        touch(stick, MotionEvent.ACTION_UP, edge, 0);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // After release, the locked knob keeps the controller's speed at 1, so the ticks keep
        // moving the place.
        assertEquals(1f, rocker.speedController.speed, 0f);
        // Switching the lock off clears lockEnabled and stores false under rocker_lock; the
        // getBoolean default is true, so false proves the key was written.
        lock.performClick();
        assertFalse(stick.lockEnabled);
        assertFalse(AppPrefs.settings.prefs.getBoolean("rocker_lock", true));
        // Released again with the lock off, the knob now actually stops.
        touch(stick, MotionEvent.ACTION_UP, edge, 0);
        ShadowLooper.idleMainLooper();
        // Steps equal stride frequency times the time moved: for example, 3,000 ms between ticks
        // at 2 strides per second gives 6.0 steps.
        assertEquals(2.0 * (rocker.speedController.lastTick - down) / 1000, rocker.speedController.stepCount, 1e-9);
        Place2 moved = engine.getPlace();
        assertTrue(moved.getLongitude() > 120.0);

        // save location: the moved place goes first in the history; history: a tap mocks that place
        menu.findViewById(R.id.l_rocker_menu_item_location_save).performClick();
        // Saving puts the moved place at index 0 of the history.
        assertEquals(moved.getLongitude(), AppPrefs.locationPrefs.getHistoryLocations().get(0).getLongitude(), 0.0);
        menu.findViewById(R.id.l_rocker_menu_item_location).performClick();
        LViewSwitcher pages = menu.findViewById(R.id.l_rocker_menu_lvs);
        assertEquals(1, pages.getDisplayedChild());
        ListView list = (ListView) ((android.view.ViewGroup) pages.getChildAt(1)).getChildAt(0);
        // There are two entries, the saved moved place at 0 and the original place at 1, so
        // tapping position 1 mocks longitude 120 again and returns the menu to its first page.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(0, pages.getDisplayedChild());
        assertEquals(120.0, engine.getPlace().getLongitude(), 0.0);

        // following the device's orientation (turned on above), the device facing east: pushed up, it moves east
        shadowOf(rocker.controller.sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                rocker.controller.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), new float[] {90f, 0f, 0f}).build());
        touch(stick, MotionEvent.ACTION_DOWN, 0, -edge);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        touch(stick, MotionEvent.ACTION_UP, 0, -edge);
        assertEquals(30.0, engine.getPlace().getLatitude(), 1e-9);
        assertTrue(engine.getPlace().getLongitude() > 120.0);

        // GPS status: needs the root mode's service, so without it the switch goes back off
        Switch gps = menu.findViewById(R.id.l_rocker_menu_item_mockgpsstatus_switch);
        // Clicked, the switch reverts to off and the not-running toast appears.
        gps.performClick();
        assertFalse(gps.isChecked());
        assertTrue(toasted(R.string.f_calvitor_service_status_norun));

        // Turning the service switch off again disables the engine's provider.
        serviceSwitch.performClick();
        assertTrue(Screens.waitFor(() -> !engine.isProviderEnabled()));

        // stop: the floating service stops and takes the joystick with it
        menu.findViewById(R.id.l_rocker_menu_item_rocker_switch).performClick();
        // The rocker item stops the floating service; Robolectric only records the stop, so the
        // controller destroys the service explicitly, and that detaches the joystick.
        assertEquals(WNSProxyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(rocker.isAnchored());
    }
}
