/*
 * Preference change handler for the scale setting. It stores a new scale only when AppGate allows
 * it. Otherwise it resets the scale to 1.2 and shows a hint.
 */
package app.activity.listeners;

import android.preference.Preference;

import com.tencent.common.app.activity.SettingsActivity;

import app.ralrerel.AppPrefs;
import app.license.gate.AppGate;
import app.ui.dialog.AppUtilKt;

/**
 * 比例改变监听器
 */
public final class ScaleChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SettingsFragment fragment;

    public ScaleChangeListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (!AppGate.isAllowed()) {
            // When not allowed, both the summary and the stored setting are forced to 1.2, and
            // returning false rejects the new value.
            preference.setSummary(String.valueOf(1.2));
            AppPrefs.settings.setScale(1.2f);
            AppUtilKt.showProHint(fragment.getView(), -2);
            return false;
        }

        try {
            // A value that is not a number, such as "abc", throws here and is rejected with false,
            // leaving the stored scale unchanged.
            float s = Float.parseFloat(newValue.toString());
            AppPrefs.settings.setScale(s);
            preference.setSummary(String.valueOf(s));
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
