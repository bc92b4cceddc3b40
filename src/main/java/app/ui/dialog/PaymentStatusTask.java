package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import com.velrinor.lib.factory.utils.LOverrideActivity;
import com.wenkin.where.R;

import app.mock.location.ToastHelper;
import u58f.u620.u780.u788;

/**
 * Switches the payment dialog to its paid state. The done button becomes "payment complete", and
 * the dialog becomes cancelable.
 */
public class PaymentStatusTask implements Runnable {

    public final AlipayDialog dialog;

    public PaymentStatusTask(AlipayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {

        if (dialog.needRemark) {
            // Reminds the user to add the order code once the opened activity is created; closing the hint finishes it
            LOverrideActivity.registerCallback(dialog.activity, new LOverrideActivity.ActivityCallback() {
                @Override
                public void onCreate(final Activity activity, Bundle bundle) {
                    u788.u58f_2 builder = new u788.u58f_2(activity);
                    String title = activity.getResources().getString(R.string.app_name) + " 续期提示";
                    AlertController.AlertParams params = builder.֏;
                    params.mTitle = title;
                    params.mMessage = "为确保充值成功，请记得在金额栏下方的备注栏里粘贴上订单码";
                    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                        }
                    };
                    params.mPositiveButtonText = "好的，我记住了";
                    params.mPositiveButtonListener = okListener;
                    params.mOnDismissListener = new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            activity.finish();
                        }
                    };
                    // The hint cannot be cancelled, so the button is the way out. Its dismiss then
                    // finishes the opened activity.
                    params.mCancelable = false;
                    builder.އ();
                }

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
                // The tag records that the confirmation has already been shown. With needRemark,
                // the first tap only asks again and a later tap completes. Without needRemark,
                // every tap completes.
                Object forgetNoted = dialog.doneButton.getTag();
                if (dialog.needRemark && forgetNoted == null) {
                    // The tag is set before showing the confirmation, so either of its buttons
                    // leaves the next tap to complete the payment.
                    dialog.doneButton.setTag("确认已备注订单码");
                    u788.u58f_2 builder = new u788.u58f_2(dialog.activity);
                    String title = "支付完成";
                    String message = "再确认一下，刚刚支付时附带了【订单码】吗？\n\n附带了话，请点击\"确定\"按钮完成支付；若忘记附带，请点击\"忘记备注订单码\"按钮提交订单码";
                    builder.֏.mTitle = title;
                    builder.֏.mMessage = message;
                    builder.֏.mPositiveButtonText = "确定";
                    builder.֏.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                        }
                    };
                    builder.֏.mNegativeButtonText = "忘记备注订单码";
                    builder.֏.mNegativeButtonListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // This is the forgot-remark path: the order code from the field is
                            // handed to ExportWriter.
                            final String orderCode = dialog.orderCodeText.getText().toString();
                            new ExportWriter().write(dialog.activity, orderCode);
                        }
                    };
                    builder.֏.mCancelable = false;
                    builder.އ();
                } else {
                    // With a callback, the caller gets the order code. Without one, a toast only
                    // tells the user to refresh later.
                    dialog.dialog.dismiss();
                    if (dialog.callback != null) {
                        dialog.callback.onSuccess(dialog.orderCodeText.getText().toString());
                    } else {
                        String message = "系统收到支付成功信息后会立即为您续期, 请在10s后手动刷新页面查看续期状态";
                        ToastHelper.showToastView(dialog.activity, message , Toast.LENGTH_LONG, Gravity.BOTTOM);
                    }
                }
            }
        });
        // From here on the payment dialog can be closed with back or an outside tap.
        dialog.dialog.setCancelable(true);

    }
}
