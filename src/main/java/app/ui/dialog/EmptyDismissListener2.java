/*
 * A dismiss listener that does nothing when the dialog closes; the DataImportDialog given to its
 * constructor is not stored.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public class EmptyDismissListener2 implements DialogInterface.OnDismissListener {

    public EmptyDismissListener2(DataImportDialog dataImportDialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
