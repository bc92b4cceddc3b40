package app.activity.listeners;

import android.preference.Preference;

import com.tencent.common.app.activity.SettingsActivity;

import app.ui.dialog.ExportClickListener;
import app.ui.dialog.ExportDialog;
import app.base.AppBase;
import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the export dialog, at most once at a time.
 */
public final class ShowExportDialogListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.SettingsFragment owner;

    public ShowExportDialogListener(SettingsActivity.SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference it) {
        SettingsActivity.SettingsFragment self = this.owner;
        Intrinsics.checkNotNullParameter(self, "this$0");

        ExportDialog dialog = new ExportDialog((AppBase) self.getActivity());
        // The guard stops a second click from showing the dialog again and adding its footer
        // twice.
        if (!dialog.dialog.isShowing()) {
            dialog.dialog.show();
            // let the soft keyboard show for inputs inside the dialog
            dialog.dialog.getWindow().clearFlags(131072);
            // The footer is removed before it is added, so it appears exactly once in the dialog's
            // list.
            dialog.dialog.getListView().removeFooterView(dialog.view);
            dialog.dialog.getListView().addFooterView(dialog.view);
            (dialog.exportButton = dialog.dialog.getButton(-1)).setEnabled(true);
            dialog.exportButton.setOnClickListener(new ExportClickListener(dialog));
        }

        return true;
    }
}
