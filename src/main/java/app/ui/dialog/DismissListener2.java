/*
 * A dismiss listener for LocationCaptureDialog that ignores its owner and does nothing when the
 * dialog closes.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public class DismissListener2 implements DialogInterface.OnDismissListener {

    public DismissListener2(LocationCaptureDialog owner) {}

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
