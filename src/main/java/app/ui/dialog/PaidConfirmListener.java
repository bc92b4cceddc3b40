/*
 * Runs when the QR dialog's close button is pressed. It turns the main dialog's cancel button into
 * a "支付完成" button and makes the main dialog cancelable. When a remark is needed, the first tap
 * asks for confirmation; a later tap closes the dialog and reports success.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.mock.location.ToastHelper;

public class PaidConfirmListener implements DialogInterface.OnClickListener {
    public final QrCodeTask task;

    public PaidConfirmListener(QrCodeTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // doneButton is the main dialog's negative button; its new click listener replaces the
        // default one that dismissed the dialog.
        task.dialog.doneButton.setText("支付完成");
        task.dialog.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = task.dialog.doneButton.getTag();
                AlipayDialog payDialog = task.dialog;
                // The tag marks that the confirmation was shown, so the second tap goes to the
                // dismiss branch.
                if (payDialog.needRemark && tag == null) {
                    payDialog.doneButton.setTag("确认已备注订单码");
                    AlertDialog.Builder b = new AlertDialog.Builder(task.dialog.context);
                    AlertDialog.Builder params = b;
                    params.setTitle("支付完成");
                    params.setMessage("再确认一下，刚刚支付时附带了【订单码】吗？\n\n附带了话，请点击\"确定\"按钮完成支付；若忘记附带，请点击\"忘记备注订单码\"按钮提交订单码");
                    // "确定" only closes the confirmation; the user then taps "支付完成" again to
                    // finish.
                    params.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    params.setNegativeButton("忘记备注订单码", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes the order code now shown, so it can be submitted separately.
                            String orderCode = task.dialog.orderCodeText.getText().toString();
                            OrderCodeDialog codeDialog = new OrderCodeDialog();
                            codeDialog.show(task.dialog.context, orderCode);

                        }
                    });
                    params.setCancelable(false);
                    b.show();
                } else {
                    payDialog.dialog.dismiss();
                    // Without a callback the user is told to refresh manually.
                    if (payDialog.callback != null) {
                        payDialog.callback.onPaySuccess(payDialog.orderCodeText.getText().toString());
                    } else {
                        ToastHelper.showToastView(payDialog.context, "系统收到支付成功信息后会立即为您续期, 请在10s后手动刷新页面查看续期状态", Toast.LENGTH_LONG, Gravity.BOTTOM);
                    }
                }
            }
        });
        task.dialog.dialog.setCancelable(true);
    }
}
