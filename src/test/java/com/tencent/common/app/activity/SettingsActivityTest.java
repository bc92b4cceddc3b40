package com.tencent.common.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import com.wenkin.where.R;

import app.ralrerel.AppPrefs;
import app.test.TestPrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        TestPrefs.clear();
    }

    @Test
    public void settingChangedOnScreenIsReadBackByAppPrefs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.a_main_menu_settings));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        SwitchPreference wifi = (SwitchPreference) fragment.findPreference("mock_wifi_enable");
        // read through the store the way AppPrefs reads it, on this test's application
        AppPrefs.SettingsPrefs prefs = new AppPrefs.SettingsPrefs(RuntimeEnvironment.getApplication());
        assertFalse(prefs.isWifiEnabled());
        wifi.setChecked(true);
        assertTrue(prefs.isWifiEnabled());
    }
}
