/*
 * Parses the pasted share code when the import dialog's parse button is clicked. On success it
 * opens the confirmation preview through showConfirmDialog; on failure it reports the error in a
 * snackbar.
 */
package app.ui.dialog;

import android.view.View;

import com.wenkin.where.R;

import app.ralrerel.RalreRel;
import app.device.toolkit.StringUtils;
import app.model.Place2;

public class ParseCodeClickListener implements View.OnClickListener {
    public final AddressImportDialog importDialog;

    public ParseCodeClickListener(AddressImportDialog importDialog) {
        this.importDialog = importDialog;
    }

    @Override
    public void onClick(View v) {
        // 开始解析数据地址分享码
        String scode = importDialog.codeEdit.getText().toString().trim();
        if (StringUtils.isEmpty(scode)) {
            AppUtilKt.showSnackbar(importDialog.codeEdit, importDialog.context.getString(R.string.d_address_import_i_hint_plase_paste_scode), -1).show();
            return;
        }
        // Any decode failure, including the null result turned into an exception below, ends in a
        // snackbar showing that exception's message, and the import dialog stays open.
        try {
            Place2 address = RalreRel.decodeScode(importDialog.context, "address", scode, Place2.class);
            // 解析到数据为空，则失败
            if (address == null) {
                throw new Exception(importDialog.context.getString(R.string.d_address_import_i_hint_data_parse_failed));
            }
            AddressImportDialog.showConfirmDialog(importDialog, importDialog.context, address);
        } catch (Exception e) {
            AppUtilKt.showSnackbar(importDialog.codeEdit, e.getMessage(), -1).show();
        }
    }
}
