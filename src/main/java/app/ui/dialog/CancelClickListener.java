/*
 * Passes the create dialog's cancel button on to the holder's listener, if one is set. The dialog
 * itself closes through AlertDialog's default behaviour for its buttons.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final AppDialogHolder holder;

    public CancelClickListener(AppDialogHolder AppDialogHolder) {
        this.holder = AppDialogHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (holder.listener != null)
            holder.listener.onCancel();
    }
}
