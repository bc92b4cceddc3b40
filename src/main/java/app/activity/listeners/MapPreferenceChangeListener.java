package app.activity.listeners;

import android.preference.Preference;

import com.tencent.common.app.activity.SettingsActivity;
import com.wenkin.where.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the selected map's name as the summary of the captured preference, not of the changed one.
 */
public final class MapPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SettingsFragment owner;
    public final Preference preference;

    public MapPreferenceChangeListener(SettingsActivity.SettingsFragment owner, Preference preference) {
        this.owner = owner;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference it, Object newValue) {
        SettingsActivity.SettingsFragment self = this.owner;
        Preference preference = this.preference;
        Intrinsics.checkNotNullParameter(self, "this$0");

        int index = 0;
        try {
            // A non-numeric value falls back to index 0, the first map name. For example, "2"
            // selects the third entry of maps_names.
            index = Integer.parseInt(newValue.toString());
        } catch (Exception e) {
        }

        preference.setSummary(self.getResources().getStringArray(R.array.maps_names)[index]);

        return true;
    }
}
