package app.activity.listeners;

import android.preference.Preference;

import com.tencent.common.app.activity.SettingsActivity;

import app.ui.dialog.ExportClickListener;
import app.ui.dialog.ExportDialog;
import common.ui.activity.BaseActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the export dialog, at most once at a time.
 */
public final class ShowSettingsDialogListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.SettingsFragment owner;

    public ShowSettingsDialogListener(SettingsActivity.SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference it) {
        SettingsActivity.SettingsFragment self = this.owner;
        Intrinsics.checkNotNullParameter(self, "this$0");

        ExportDialog dialog = new ExportDialog((BaseActivity) self.getActivity());
        // The guard stops a second click from showing the dialog again and adding its footer
        // twice.
        if (!dialog.alertDialog.isShowing()) {
            dialog.alertDialog.show();
            // let the soft keyboard show for inputs inside the dialog
            dialog.alertDialog.getWindow().clearFlags(131072);
            // The footer is removed before it is added, so it appears exactly once in the dialog's
            // list.
            dialog.alertDialog.ނ.ބ.removeFooterView(dialog.footerView);
            dialog.alertDialog.ނ.ބ.addFooterView(dialog.footerView);
            (dialog.positiveButton = dialog.alertDialog.ހ(-1)).setEnabled(true);
            dialog.positiveButton.setOnClickListener(new ExportClickListener(dialog));
        }

        return true;
    }
}
