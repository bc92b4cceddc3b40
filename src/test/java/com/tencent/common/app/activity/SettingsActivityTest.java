/*
 * Drives the settings screen the way a user reaches it, through the main screen's menu, and checks
 * that values changed there reach the store AppPrefs reads and the running location mocks. Each
 * test gets its fragment from open(), which starts MainActivity, fires the settings menu item,
 * checks the recorded intent and builds SettingsActivity from that intent. tap() and enter() then
 * click preferences and press dialog buttons, idling the main looper after each step so queued
 * work runs before the asserts. setUp and tearDown reset the shared MockLocationManager and stop
 * MockLocationProxy, so a mock started in one test does not keep running into the next.
 */
package com.tencent.common.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import com.wenkin.where.R;

import app.model.Place2;
import app.model.Route;
import app.ralrerel.AppPrefs;
import app.test.Screens;
import app.test.TestPrefs;
import app.test.TestProviderShadow;
import fakelocation.manager.MockLocationManager;
import fakelocation.manager.MockLocationProxy;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestProviderShadow.class)
public class SettingsActivityTest {

    /**
     * Robolectric's application for the current test; open(), prefs() and the intent checks all
     * use this same object, so activities started by the program are read back from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clearing the preferences first makes the asserts see defaults, such as the wifi switch
        // reading false and the history size summary reading 100.
        TestPrefs.clear();
        // The location singletons outlive a single test, so any state left from an earlier test is
        // reset before this one starts.
        MockLocationManager.Holder.INSTANCE.reset();
        MockLocationProxy.INSTANCE.stop();
    }

    @After
    public void tearDown() {
        // Repeated after the test so the route started in the interval test does not go on posting
        // fixes into later tests.
        MockLocationManager.Holder.INSTANCE.reset();
        MockLocationProxy.INSTANCE.stop();
    }

    /** Main screen → menu → settings, as the program opens it. */
    private PreferenceFragment open() {
        // setup() runs the main activity through create, start and resume, so its menu handler can
        // start activities as it would on screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.a_main_menu_settings));
        // Robolectric records the start request instead of launching it; the settings screen is
        // then built from that same intent, so anything the main screen puts in it reaches
        // SettingsActivity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        // Idling lets the fragment transaction commit; without it, findFragmentById on
        // android.R.id.content may not find the settings fragment yet.
        ShadowLooper.idleMainLooper();
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static Preference tap(PreferenceFragment fragment, String key) {
        Preference p = fragment.findPreference(key);
        // Clicking with the preference screen runs the preference's own click handling, opening a
        // dialog for dialog preferences or firing the click listener for plain ones; the idle
        // after it lets posted work finish.
        p.performClick(fragment.getPreferenceScreen());
        ShadowLooper.idleMainLooper();
        return p;
    }

    /** Taps a text setting, types the value into its dialog and presses OK. */
    private static void enter(PreferenceFragment fragment, String key, String value) {
        EditTextPreference p = (EditTextPreference) tap(fragment, key);
        // Setting the text alone stores nothing; the value is saved when the positive button is
        // clicked, and the idle afterward lets the change listeners that update the summary and
        // the mocks run.
        p.getEditText().setText(value);
        ((AlertDialog) p.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The settings store as AppPrefs reads it, on this test's application. */
    private AppPrefs.SettingsPrefs prefs() {
        // A new SettingsPrefs on each call, so every assert reads through the same path the
        // program uses rather than a value held by the test.
        return new AppPrefs.SettingsPrefs(app);
    }

    @Test
    public void settingChangedOnScreenIsReadBackByAppPrefs() {
        PreferenceFragment fragment = open();
        SwitchPreference wifi = (SwitchPreference) fragment.findPreference("mock_wifi_enable");
        // With cleared preferences the switch starts off; setChecked without a click is enough for
        // the store to change, which shows the preference writes straight into the store AppPrefs
        // reads.
        assertFalse(prefs().isWifiEnabled());
        wifi.setChecked(true);
        assertTrue(prefs().isWifiEnabled());
    }

    @Test
    public void defaultMapAndTextSettingsShowTheChosenValueAsSummary() {
        // Written before open() so the list summary is built from a stored value at start: "1"
        // selects index 1 of maps_names.
        AppPrefs.settings.prefs.edit().putString("general_default_map", "1").commit();
        PreferenceFragment fragment = open();
        String[] maps = app.getResources().getStringArray(R.array.maps_names);
        Preference map = fragment.findPreference("general_default_map");
        assertEquals(maps[1], map.getSummary());
        // With no stored history size the summary shows the default, 100.
        assertEquals("100", fragment.findPreference("history_size").getSummary());

        // the dialog the list opens (not MainActivity's offline dialog, which may show any time)
        shadowOf((AlertDialog) ((DialogPreference) tap(fragment, "general_default_map")).getDialog()).clickOnItem(2);
        // Item 2 picks the third map name; the summary follows it and the stored map type reads
        // back as the int 2, so the list keeps the chosen index as its value.
        ShadowLooper.idleMainLooper();
        assertEquals(maps[2], map.getSummary());
        assertEquals(2, prefs().getDefaultMapType());

        // The typed "30" shows as the summary and reads back as the int 30, so the text value is
        // parsed to a number where it is read.
        enter(fragment, "history_size", "30");
        assertEquals("30", fragment.findPreference("history_size").getSummary());
        assertEquals(30, prefs().getHistorySize());
    }

    @Test
    public void mockIntervalReachesTheRunningPlaceAndRouteMocks() {
        // The fine location permission is granted before any mock is started.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        PreferenceFragment fragment = open();
        MockLocationManager manager = MockLocationManager.Holder.INSTANCE;
        // The place mock is injected and started before the interval changes, so the test covers a
        // mock that is already running taking the new delay.
        manager.injectLocation(new Place2("A", 39.9, 116.4), "loc");
        manager.start();
        assertTrue(manager.isMocking());
        enter(fragment, "mock_interval_timeout", "500");
        assertEquals("500", fragment.findPreference("mock_interval_timeout").getSummary());
        // The typed 500 reaches the running manager's delay and the stored timeout alike.
        assertEquals(500, manager.getDelay());
        assertEquals(500, prefs().getMockIntervalTimeout());
        // Stopped so only the route posts fixes in the count below.
        manager.stop();

        // the route walks on with the new interval: one fix a second, not ten
        MockLocationProxy route = MockLocationProxy.INSTANCE;
        // A route between two points 0.01 degrees of latitude apart, with true passed to
        // applyRoute.
        route.applyRoute(new Route("walk", new Place2("A", 39.9, 116.4), new Place2("B", 39.91, 116.4), null), true);
        route.start();
        assertTrue(route.isRunning());
        // The interval changes while the route is already running.
        enter(fragment, "mock_interval_timeout", "1000");
        int[] fixes = new int[1];
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Zero minimum time and distance, so every posted fix reaches the listener; the
        // one-element array lets the lambda increment a count it could not assign as a local.
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, (LocationListener) l -> fixes[0]++, Looper.getMainLooper());
        // Three seconds of looper time at one fix per 1000 ms gives about three fixes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The range 2 to 4 allows for where the first fix falls in the window; the message prints
        // the count on failure.
        assertTrue("fixes in 3 s: " + fixes[0], fixes[0] >= 2 && fixes[0] <= 4);
    }

    @Test
    public void withoutGetenforceTheSelinuxSwitchShowsUnknown() {
        // this host has no getenforce: the shell's error output gives "Unknown". The switch (setenforce) and
        // clearing the environment (rm -rf as root) are not run here: they would change the host running the tests.
        PreferenceFragment fragment = open();
        SwitchPreference selinux = (SwitchPreference) fragment.findPreference("selinux_status");
        // Polled, not checked once: it passes only when the summary reads "Unknown" and the change
        // listener has been attached.
        assertTrue(Screens.waitFor(() -> "Unknown".equals(selinux.getSummary()) && selinux.getOnPreferenceChangeListener() != null));
    }

    @Test
    public void websiteAndEmailOpenTheirIntentsOrHintThatNoMailAppIsThere() throws Exception {
        // The website tap starts an ACTION_VIEW intent on the app's web address.
        PreferenceFragment fragment = open();
        tap(fragment, "website");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://website.example/app", web.getDataString());

        // no mail app: the mail tap hints and starts nothing
        tap(fragment, "email");
        // Null here means the tap started nothing, and the hint toast was shown instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.a_main_notfound_email_client)));

        // Reset so the final showedToast check sees only toasts shown after this point.
        ShadowToast.reset();
        ComponentName mailApp = new ComponentName("mail.example", "mail.example.Compose");
        // A component accepting ACTION_SENDTO with the mailto scheme in the default category is
        // registered, so the package manager now finds a mail app.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        tap(fragment, "email");
        // With a mail app present, the tap wraps the SENDTO intent in a chooser; the mail intent
        // itself is read from EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());

        // nothing can be started: the website tap is only logged, the mail tap hints
        shadowOf(app).checkActivities(true);
        tap(fragment, "website");
        tap(fragment, "email");
        // Neither failed start is recorded, and the mail tap shows the hint again.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.a_main_notfound_email_client)));
    }
}
