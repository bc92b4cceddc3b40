/*
 * Neutral-button handler of the import dialog that bypasses the share code and starts a data-file
 * selection through a new DataImportDialog on the same activity.
 */
package app.ui.dialog;

import android.content.DialogInterface;

// 从指定文件导入
public class ImportFromFileListener implements DialogInterface.OnClickListener {
    public final AddressImportDialog importDialog;

    public ImportFromFileListener(AddressImportDialog importDialog) {
        this.importDialog = importDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 选择本地文件
        new DataImportDialog(importDialog.context).selectDataFile();
    }
}
