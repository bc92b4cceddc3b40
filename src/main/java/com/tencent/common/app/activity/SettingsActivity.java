/*
 * Shows the settings screen as a framework PreferenceFragment placed over the whole content area,
 * adding it only on a fresh start. The fragment fills each preference's summary from
 * AppPrefs.settings and attaches a change or click listener from app.activity.listeners, passing
 * itself to most of them. The SELinux switch is filled in later: a worker thread checks the status
 * and reports back through a main-looper Handler.
 */
package com.tencent.common.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.MenuItem;

import com.wenkin.where.R;

import app.activity.listeners.ApplyPreferenceChangeListener;
import app.activity.listeners.CheckSelinuxStatusRunnable;
import app.activity.listeners.ClearEnvClickListener;
import app.activity.listeners.DownloadPreferenceClickListener;
import app.activity.listeners.MapPreferenceChangeListener;
import app.activity.listeners.OpenDiyPackageClickListener;
import app.activity.listeners.OpenWebsiteClickListener;
import app.activity.listeners.ScaleChangeListener;
import app.activity.listeners.SendEmailClickListener;
import app.activity.listeners.ShowImportDialogListener;
import app.activity.listeners.ShowExportDialogListener;
import app.activity.listeners.SummaryUpdateChangeListener;
import app.base.AppBase;
import app.ralrerel.AppPrefs;

/**
 * The settings screen. Its fragment keeps the preferences of res/xml/settings.xml in the
 * "settings" SharedPreferences file, which AppPrefs.settings reads. The listeners cast the
 * activity to AppBase for the export and import dialogs.
 */
public class SettingsActivity extends AppBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set before the fragment is added.
        setTitle(R.string.a_settings_title);
        if (getSupportActionBar() != null) {
            // The Up arrow is handled in onOptionsItemSelected by finishing this activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // A restored activity already holds its fragment.
        if (savedInstanceState == null) {
            // The fragment replaces whatever is in android.R.id.content, so it fills the window
            // instead of a layout of its own.
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled in onCreate, and it simply closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This must run before addPreferencesFromResource; otherwise the inflated preferences
            // would read and write the default preferences file rather than "settings".
            getPreferenceManager().setSharedPreferencesName("settings");
            addPreferencesFromResource(R.xml.settings);

            // The map list shows the chosen map's name.
            ListPreference defaultMap = (ListPreference) findPreference("general_default_map");
            // The stored map type is used as an index into maps_names.
            String[] mapNames = getResources().getStringArray(R.array.maps_names);
            int mapType = AppPrefs.settings.getDefaultMapType();
            // A type outside the array falls back to the first name. For example, type 5 with
            // three names shows mapNames[0], and type -1 does the same.
            defaultMap.setSummary(mapNames[mapType >= 0 && mapType < mapNames.length ? mapType : 0]);
            defaultMap.setOnPreferenceChangeListener(new MapPreferenceChangeListener(this, defaultMap));

            Preference scale = findPreference("scale");
            // Until a scale is stored, the summary shows "1.2".
            scale.setSummary(AppPrefs.settings.prefs.getString("scale", "1.2"));
            scale.setOnPreferenceChangeListener(new ScaleChangeListener(this));

            // Text values show themselves as the summary.
            for (String key : new String[]{"history_size", "mock_gps_accuracy"}) {
                Preference p = findPreference(key);
                // When unset, history_size shows "100" and mock_gps_accuracy shows an empty
                // summary. Both preferences share the one SummaryUpdateChangeListener instance.
                p.setSummary(AppPrefs.settings.prefs.getString(key, key.equals("history_size") ? "100" : ""));
                p.setOnPreferenceChangeListener(SummaryUpdateChangeListener.INSTANCE);
            }
            // The interval also goes to the running mock.
            Preference interval = findPreference("mock_interval_timeout");
            // The summary comes from getMockIntervalTimeout(), not the raw stored string, so it
            // shows the value the settings reader actually returns.
            interval.setSummary(String.valueOf(AppPrefs.settings.getMockIntervalTimeout()));
            interval.setOnPreferenceChangeListener(ApplyPreferenceChangeListener.INSTANCE);

            // getenforce runs off the main thread; its result comes back through the handler,
            // which then attaches the switch's own listener.
            SwitchPreference selinux = (SwitchPreference) findPreference("selinux_status");
            // The Handler is bound to the main looper, so the runnable can post its result to the
            // switch from the worker thread.
            new Thread(new CheckSelinuxStatusRunnable(this, new Handler(Looper.getMainLooper()), selinux)).start();

            // Each action row below gets a click listener built with this fragment.
            findPreference("clear_env").setOnPreferenceClickListener(new ClearEnvClickListener(this));
            findPreference("data_export").setOnPreferenceClickListener(new ShowExportDialogListener(this));
            findPreference("data_import").setOnPreferenceClickListener(new ShowImportDialogListener(this));
            findPreference("download_original_apk").setOnPreferenceClickListener(new DownloadPreferenceClickListener(this));
            findPreference("diy_package").setOnPreferenceClickListener(new OpenDiyPackageClickListener(this));
            findPreference("website").setOnPreferenceClickListener(new OpenWebsiteClickListener(this));
            findPreference("email").setOnPreferenceClickListener(new SendEmailClickListener(this));
        }
    }
}
