/*
 * A dismiss listener with an empty body; ExportDialog registers it on its dialog, and the
 * constructor keeps nothing.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public class EmptyDismissListener implements DialogInterface.OnDismissListener {

    public EmptyDismissListener(ExportDialog exportDialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
