/*
 * Dialog button listener with an empty body, so pressing the button only closes the dialog.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener {
    public NoOpClickListener(DialogCallbacks dlg) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
