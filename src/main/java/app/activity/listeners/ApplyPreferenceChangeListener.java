package app.activity.listeners;

import android.preference.Preference;

import app.device.toolkit.StringUtils;
import fakelocation.manager.MockLocationManager;
import fakelocation.manager.MockLocationProxy;

/**
 * Shared listener that pushes a changed preference value to the mock-location components.
 */
public final class ApplyPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public static final ApplyPreferenceChangeListener INSTANCE = new ApplyPreferenceChangeListener();

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary(newValue.toString());
        // Each component is updated only while it is connected or bound. Otherwise only the
        // summary and the stored value change.
        if (MockLocationProxy.instance.isConnected()) {
            MockLocationProxy.instance.setDelay(StringUtils.parseLong(newValue.toString()));
        }

        if (MockLocationManager.Companion.instance.isBound()) {
            MockLocationManager.Companion.instance.setDelay(StringUtils.normalize(newValue.toString()));
        }

        return true;
    }
}
