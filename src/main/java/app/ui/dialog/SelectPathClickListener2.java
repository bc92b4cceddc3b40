/*
 * Opens a file chooser for the import dialog, starting in the Downloads folder, and puts the
 * chosen file's absolute path into DataImportDialog's path field.
 */
package app.ui.dialog;

import android.os.Environment;
import android.view.View;

import java.io.File;

import app.device.toolkit.FileChooserDialog;

public class SelectPathClickListener2 implements View.OnClickListener {
    public final DataImportDialog owner;

    public SelectPathClickListener2(DataImportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FileChooserDialog.FileChooserBuilder b = new FileChooserDialog.FileChooserBuilder(owner.activity);

        b.listener = new FileChooserDialog.OnFileSelectedListener() {
            @Override
            public void onFileSelected(FileChooserDialog dialog, File file) {
                // Unlike the export picker, the chosen path goes into the field unchanged, with no
                // file name appended.
                String fieldText = file.getAbsolutePath();
                owner.pathEdit.setText(fieldText);
            }
        };
        String rootpath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        b.setStartPath(rootpath);
        b.show();
    }
}
