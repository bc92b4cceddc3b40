/*
 * Handles a tap on the export button of ExportDialog. It checks, in order, the license gate, a
 * non-empty path, storage permissions and that at least one data kind is ticked; each failure
 * shows a snackbar on the path field and stops there. When all checks pass, the ticked item keys
 * are collected and an ExportTask is posted to a new RalreRel's handler, with an ExportCallback
 * that reports the result. The button is disabled at the start and re-enabled at the end of every
 * branch.
 */
package app.ui.dialog;

import android.view.View;

import com.wenkin.where.R;

import java.util.ArrayList;

import app.ralrerel.RalreRel;
import app.ralrerel.ExportTask;
import app.device.toolkit.StringUtils;
import app.license.gate.AppGate;

public class ExportClickListener implements View.OnClickListener {
    public final ExportDialog owner;

    public ExportClickListener(ExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The task below is only posted, so the button is enabled again when onClick returns,
        // while the export may still be pending or running.
        owner.exportButton.setEnabled(false);

        if (!AppGate.isAllowed()) {
            AppUtilKt.showProHint(owner.pathInput, -2);

        } else {
            String path = owner.pathInput.getText().toString().trim();
            if (StringUtils.isEmpty(path)) {
                String hint = owner.activity.getString(R.string.d_data_export_hint_savepath_isnull);
                AppUtilKt.showSnackbar(owner.pathInput, hint, -1).show();
            } else if (!owner.checkPermissions(owner.activity)) {
                String hint = owner.activity.getString(R.string.d_data_export_hint_storage_permission);
                AppUtilKt.showSnackbar(owner.pathInput, hint, -1).show();
            } else {
                // Keys follow the order of owner.items. For example, unticking only the route row
                // yields address, wifis, alone, antidetect, hideroot, settings.
                ArrayList<String> tags = new ArrayList<>();
                for (ExportDialog.ListItem item : owner.items) {
                    if (item.checked) {
                        tags.add(item.key);
                    }
                }
                if (!tags.isEmpty()) {
                    RalreRel shifter = new RalreRel();
                    // The callback gets the same trimmed path as the task, so the success toast
                    // names exactly where the data was written.
                    ExportCallback callback = new ExportCallback(owner, path);
                    // A second permission check goes through RalreRel. Its message is fixed
                    // English text, not a string resource.
                    if (!shifter.checkPermission(owner.activity)) {
                        AppUtilKt.showSnackbar(owner.pathInput, "WRITE_EXTERNAL_STORAGE permission has been denied.", -1).show();
                    } else {
                        // The export itself runs through the shifter's handler
                        shifter.handler.post(new ExportTask(shifter, owner.activity, tags, path, callback));
                    }
                } else {
                    String hint = owner.activity.getString(R.string.d_data_export_hint_select_data);
                    AppUtilKt.showSnackbar(owner.pathInput, hint, -1).show();
                }
            }
        }
        owner.exportButton.setEnabled(true);
    }
}
