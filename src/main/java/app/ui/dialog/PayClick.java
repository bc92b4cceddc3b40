/*
 * Handles the pay button of the payment dialog by opening the order's pay URL in a browser. When
 * the dialog needs a remark, a tap within 8000 ms of countdownMillis only shows a tips dialog. In
 * that case, unless the order code was already copied, the clipboard must hold text starting with
 * L00 before the code is copied again. After the browser opens, a PaymentTipTask is posted on the
 * confirm button: after 7000 ms in the remark case and at once otherwise.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.mock.location.ToastHelper;

public class PayClick implements View.OnClickListener {

    public final PaymentDialog owner;

    public PayClick(PaymentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.needRemark) {
            long now = System.currentTimeMillis();
            // For example, countdownMillis 1000 and now 7000 give 6000, which is below 8000, so
            // only the tips dialog shows.
            if (now - owner.countdownMillis < 8000) {
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
                builder.setTitle("Tips");
                builder.setMessage("Fake Location payment is different from traditional payment methods. To ensure successful recharge, please read [Payment Steps] carefully.");
                builder.setPositiveButton("OK", null);
                builder.show();
                return;
            }
            if (!owner.dismissed) {
                // Prefixing an empty string turns a null clipboard into the text null, which fails
                // the L00 test.
                String clip = "" + AppUtilKt.getClipboardText(owner.context);
                boolean hasText = clip.startsWith("L00");
                if (!hasText) {
                    ToastHelper.showToastView(owner.context, "Please copy Order Code", Toast.LENGTH_SHORT, Gravity.CENTER);
                    return;
                }
            }
            PaymentDialog.copyOrderCode(owner);
        }
        // Without order info there is no URL to open, so nothing happens beyond the copy above.
        if (owner.orderInfo == null) {
            return;
        }

        Context context = owner.context;
        // open the payment page in a browser
        boolean jumpRs = false;
        String payUrl = owner.orderInfo.getPayUrl();
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(payUrl));
            // startActivity throws when no app can handle the intent; jumpRs then stays false and
            // the failure toast is shown.
            context.startActivity(intent);
            jumpRs = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!jumpRs) {
            ToastHelper.showToastText(owner.context, "Failed to open the payment page, please make sure the device has a browser application installed.");
        } else {
            // delay setting PaymentTipTask.
            long delay = owner.needRemark ? 7000 : 0;
            owner.confirmButton.postDelayed(new PaymentTipTask(owner), delay);
        }
    }

}
