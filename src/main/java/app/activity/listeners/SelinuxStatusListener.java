package app.activity.listeners;

import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.preference.SwitchPreference;

import com.tencent.common.app.activity.SettingsActivity;

import app.ui.dialog.AppUtilKt;

/**
 * Switches SELinux between enforcing (on) and permissive (off) with setenforce through su, then
 * reads the mode again, so the switch shows what the device reports rather than what was tapped.
 */
public final class SelinuxStatusListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SettingsFragment fragment;
    public final SwitchPreference preference;

    public SelinuxStatusListener(SettingsActivity.SettingsFragment fragment, SwitchPreference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference it, Object newValue) {
        final String command = "setenforce " + (Boolean.TRUE.equals(newValue) ? "1" : "0");
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppUtilKt.execShell(true, command);
                new CheckSelinuxStatusRunnable(fragment, handler, preference).run();
            }
        }).start();
        // The check sets the state once the mode has been read again.
        return false;
    }
}
