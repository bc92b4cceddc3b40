/*
 * Handles the copy button of the address export dialog: the share code goes to the clipboard, a
 * confirmation toast appears, and the owner's dialog closes.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.wenkin.where.R;

import app.mock.location.ToastHelper;

public class ShareCodeCopyListener implements DialogInterface.OnClickListener {
    public final String code;
    public final AddressExportDialog owner;

    public ShareCodeCopyListener(AddressExportDialog owner, String code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppUtilKt.copyToClipboard(owner.context, code);
        ToastHelper.showToastView(owner.context, owner.context.getString(R.string.d_address_export_sharecode_hint_copyed),
                Toast.LENGTH_LONG, Gravity.BOTTOM);
        // The owner's stored dialog is closed explicitly, after the copy and the toast.
        owner.alertDialog.dismiss();
    }
}
