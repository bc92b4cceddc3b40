/*
 * Switches an AlipayDialog into its payment-done state when run. If the dialog needs a remark, it
 * first opens a host activity whose onCreate shows a non-cancelable reminder to paste the order
 * code into the payment note, and that activity finishes when the reminder closes. It then
 * relabels the done button, installs its click handling and makes the dialog cancelable. When a
 * remark is needed, the first tap on the done button asks whether the order code was included and
 * offers OrderCodeDialog if it was forgotten. Later taps, or any tap when no remark is needed,
 * dismiss the dialog and report success.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.velrinor.lib.factory.utils.LOverrideActivity;
import com.wenkin.where.R;

import app.mock.location.ToastHelper;

public class PaymentStatusTask implements Runnable {

    public final AlipayDialog dialog;

    public PaymentStatusTask(AlipayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {

        if (dialog.needRemark) {
            // Reminds the user to add the order code once the opened activity is created; closing the hint finishes it
            LOverrideActivity.start(dialog.activity, new LOverrideActivity.Callback() {
                @Override
                public void onCreate(final Activity activity, Bundle bundle) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // The title appends a fixed suffix to the app name resource.
                    String title = activity.getResources().getString(R.string.app_name) + " 续期提示";
                    AlertDialog.Builder params = builder;
                    params.setTitle(title);
                    params.setMessage("为确保充值成功，请记得在金额栏下方的备注栏里粘贴上订单码");
                    // The OK listener is empty because closing the reminder is what matters: the
                    // dismiss listener below finishes the host activity.
                    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                        }
                    };
                    params.setPositiveButton("好的，我记住了", okListener);
                    params.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            activity.finish();
                        }
                    });
                    // Not cancelable, so the reminder closes only through its button, and that
                    // path finishes the host activity.
                    params.setCancelable(false);
                    builder.show();
                }

                // The remaining lifecycle callbacks are required by LOverrideActivity.Callback and
                // do nothing.
                @Override
                public void onRestart(Activity activity) { }

                @Override
                public void onStart(Activity activity) { }

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) { }

                @Override
                public void onResume(Activity activity) { }

                @Override
                public void onPause(Activity activity) { }

                @Override
                public void onStop(Activity activity) { }

                @Override
                public void onDestroy(Activity activity) { }
            });
        }
        dialog.doneButton.setText("支付完成");
        dialog.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's tag records that the confirmation question was already shown; null
                // means this is the first tap.
                Object forgetNoted = dialog.doneButton.getTag();
                if (dialog.needRemark && forgetNoted == null) {
                    // The tag is set before the question is shown, so the next tap takes the
                    // dismiss branch whatever the user answered. Tap 1 asks the question, and tap
                    // 2 completes.
                    dialog.doneButton.setTag("确认已备注订单码");
                    AlertDialog.Builder builder = new AlertDialog.Builder(dialog.activity);
                    String title = "支付完成";
                    String message = "再确认一下，刚刚支付时附带了【订单码】吗？\n\n附带了话，请点击\"确定\"按钮完成支付；若忘记附带，请点击\"忘记备注订单码\"按钮提交订单码";
                    builder.setTitle(title);
                    builder.setMessage(message);
                    // The positive answer only closes the question; the user must tap the done
                    // button again to finish.
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                        }
                    });
                    builder.setNegativeButton("忘记备注订单码", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // This is the forgot-remark path: the order code from the field is
                            // handed to OrderCodeDialog.
                            final String orderCode = dialog.orderCodeText.getText().toString();
                            new OrderCodeDialog().show(dialog.activity, orderCode);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    // The payment dialog is dismissed before the callback runs. With no callback,
                    // a toast asks the user to refresh after about 10 seconds instead.
                    dialog.dialog.dismiss();
                    if (dialog.callback != null) {
                        // The order code is read from the field at tap time, so edits made after
                        // this task ran are included.
                        dialog.callback.onPaySuccess(dialog.orderCodeText.getText().toString());
                    } else {
                        String message = "系统收到支付成功信息后会立即为您续期, 请在10s后手动刷新页面查看续期状态";
                        ToastHelper.showToastView(dialog.activity, message , Toast.LENGTH_LONG, Gravity.BOTTOM);
                    }
                }
            }
        });
        // The dialog becomes cancelable only after the done button has been set up.
        dialog.dialog.setCancelable(true);

    }
}
