package app.activity.listeners;

import android.preference.Preference;

/**
 * Stateless shared instance that mirrors the new value into the summary.
 */
public final class SummaryUpdateChangeListener implements Preference.OnPreferenceChangeListener {
    public static final SummaryUpdateChangeListener INSTANCE = new SummaryUpdateChangeListener();

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary(newValue.toString());
        // True accepts the change so it is stored.
        return true;
    }
}
