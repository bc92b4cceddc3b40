/*
 * Dialog click listener whose click does nothing, for buttons that need a listener but no action.
 */
package app.login.ui;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    // 空实现，无任何操作
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 无操作
    }
}
