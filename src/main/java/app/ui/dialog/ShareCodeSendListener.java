/*
 * Handles the send button of the address export dialog by offering the share code, with a prefix
 * taken from a string resource, to any app that accepts plain text through the system chooser.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.wenkin.where.R;

public class ShareCodeSendListener implements DialogInterface.OnClickListener {
    public final String code;
    public final AddressExportDialog owner;

    public ShareCodeSendListener(AddressExportDialog owner, String code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, owner.context.getString(R.string.d_address_export_sharecode_send_prefix) + this.code);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.context.startActivity(Intent.createChooser(shareIntent, owner.context.getResources().getString(R.string.drawer_menu_share)));
            owner.alertDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
