/*
 * Turns the export dialog's place into a share code and shows it for sending or copying. The place
 * is copied so that unchecked cell or Wi-Fi lists can be nulled without changing the original. The
 * copy is wrapped as header plus data.address, serialized by fastjson, gzipped and Base64-encoded.
 * The string goes into an EditText in a new dialog, and the send and copy listeners each receive
 * it.
 */
package app.ui.dialog;

import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wenkin.where.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import app.ralrerel.RalreRel;
import app.license.gate.AppGate;
import app.model.Place2;

public class ShareCodeClickListener implements View.OnClickListener {
    public final AddressExportDialog dialog;

    public ShareCodeClickListener(AddressExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 非专业版拦截
        if (!AppGate.isAllowed()) {
            AppUtilKt.showProHint(dialog.cellsCheckBox, -2);
            return;
        }
        // 复制要导出的地址
        Place2 addressCopy = new Place2();
        addressCopy.set(dialog.address);
        // 处理基站和wi-fi
        if (!dialog.cellsCheckBox.isChecked()) {
            addressCopy.setNearbyCells(null);
        }
        if (!dialog.wifisCheckBox.isChecked()) {
            addressCopy.setNearbyWifis(null);
        }
        // 转换为分享码：有序 JSON，gzip 压缩后 Base64 编码
        JSONObject root = new JSONObject(true);
        root.put("header", new RalreRel.Header().init(dialog.context));
        JSONObject data = new JSONObject();
        data.put("address", addressCopy);
        root.put("data", data);
        String scode = JSON.toJSONString(root);
        if (scode != null && scode.length() != 0) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            GZIPOutputStream gzip = null;
            try {
                gzip = new GZIPOutputStream(bytes);
                // getBytes uses the platform default charset, which is UTF-8 on Android, so
                // decoding must reverse Base64, then gzip, and read the bytes as UTF-8.
                gzip.write(scode.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing finishes the gzip stream and writes its trailer into bytes; toByteArray
                // below runs only after this, since reading earlier would give an incomplete
                // archive.
                if (gzip != null) {
                    try {
                        gzip.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Base64.DEFAULT wraps lines every 76 characters and adds a trailing newline, so long
            // codes span several lines; the import side trims before decoding.
            scode = new String(Base64.encode(bytes.toByteArray(), Base64.DEFAULT));
        }
        View codeTextView = View.inflate(dialog.context, R.layout.v_sharecode_edittext, null);
        ((EditText) codeTextView.findViewById(R.id.v_sharecode_et_code)).setText(scode);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
        builder.setTitle(R.string.d_address_export_sharecode_title);
        builder.setView(codeTextView);
        builder.setCancelable(false);
        // Cancel has no listener, so it only closes this code dialog; the export dialog under it
        // stays open.
        builder.setPositiveButton(R.string.d_address_export_sharecode_btn_send, new ShareCodeSendListener(dialog, scode));
        builder.setNegativeButton(R.string.d_address_export_sharecode_btn_copy, new ShareCodeCopyListener(dialog, scode));
        builder.setNeutralButton(R.string.d_address_export_sharecode_btn_cancel, null);
        builder.show();
    }
}
