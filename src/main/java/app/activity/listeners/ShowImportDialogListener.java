package app.activity.listeners;

import android.preference.Preference;

import com.tencent.common.app.activity.SettingsActivity;

import app.ui.dialog.DataImportDialog;
import app.base.AppBase;

/**
 * Preference click handler that opens a DataImportDialog.
 */
public final class ShowImportDialogListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.SettingsFragment owner;

    public ShowImportDialogListener(SettingsActivity.SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference it) {
        // Throws ClassCastException unless the hosting activity is an AppBase.
        DataImportDialog dialog = new DataImportDialog((AppBase) owner.getActivity());
        dialog.show();
        // Returning true marks the click as handled.
        return true;
    }
}
