/*
 * Keeps ExportDialog's items in step with the multi-choice list: each toggle writes the new tick
 * state into the item at the same row index.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public class ItemCheckListener implements DialogInterface.OnMultiChoiceClickListener {
    public final ExportDialog exportDialog;

    public ItemCheckListener(ExportDialog exportDialog) {
        this.exportDialog = exportDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        exportDialog.items.get(which).checked = isChecked;
    }
}
