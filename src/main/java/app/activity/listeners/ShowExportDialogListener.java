package app.activity.listeners;

import android.content.DialogInterface;
import android.preference.Preference;
import android.view.WindowManager;

import com.tencent.common.app.activity.SettingsActivity;

import app.ui.dialog.ExportClickListener;
import app.ui.dialog.ExportDialog;
import app.base.AppBase;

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
        ExportDialog dialog = new ExportDialog((AppBase) owner.getActivity());
        // The guard stops a second click from showing the dialog again and adding its footer
        // twice.
        if (!dialog.dialog.isShowing()) {
            dialog.dialog.show();
            // let the soft keyboard show for inputs inside the dialog
            dialog.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // The footer is removed before it is added, so it appears exactly once in the dialog's
            // list.
            dialog.dialog.getListView().removeFooterView(dialog.view);
            dialog.dialog.getListView().addFooterView(dialog.view);
            (dialog.exportButton = dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE)).setEnabled(true);
            dialog.exportButton.setOnClickListener(new ExportClickListener(dialog));
        }

        return true;
    }
}
