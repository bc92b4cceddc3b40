/*
 * Lets the user choose the export folder. After the storage-permission check passes, it opens a
 * folder chooser starting at Downloads, then writes the chosen folder plus the dialog's generated
 * file name into the path field.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.wenkin.where.R;

import java.io.File;

import app.device.toolkit.FileChooserDialog;

public class SelectPathClickListener implements View.OnClickListener {
    public final ExportDialog owner;
    public final Context context;
    public final String fileName;

    public SelectPathClickListener(ExportDialog owner, Context context, String fileName) {
        this.owner = owner;
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        // A missing permission triggers the system request through checkPermissions and shows a
        // hint, so the user must tap again after granting.
        if (!owner.checkPermissions(owner.activity)) {
            String hint = context.getString(R.string.d_data_export_hint_storage_permission);
            AppUtilKt.showSnackbar(owner.pathInput, hint, -1).show();
            return;
        }
        FileChooserDialog.FileChooserBuilder b = new FileChooserDialog.FileChooserBuilder(owner.activity);
        b.listener = new FileChooserDialog.OnFileSelectedListener() {
            @Override
            public void onFileSelected(FileChooserDialog dialog, File file) {
                // For example, choosing /sdcard/Backup gives /sdcard/Backup/FL_Datas_ followed by
                // the timestamp and .bak. The file name stays the one fixed when the dialog was
                // built.
                String fieldText = file.getAbsolutePath() + File.separator + fileName;
                owner.pathInput.setText(fieldText);
            }
        };
        String rootpath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        b.setStartPath(rootpath);
        b.mimeType = "#######";
        b.show();
    }
}
