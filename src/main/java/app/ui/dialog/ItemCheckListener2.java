/*
 * Mirrors ticks in the import dialog's multi-choice list into DataImportDialog.items, setting
 * selected on the entry whose index matches the toggled row.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public class ItemCheckListener2 implements DialogInterface.OnMultiChoiceClickListener {
    public final DataImportDialog dataImportDialog;

    public ItemCheckListener2(DataImportDialog dataImportDialog) {
        this.dataImportDialog = dataImportDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        dataImportDialog.items.get(which).selected = isChecked;
    }
}
