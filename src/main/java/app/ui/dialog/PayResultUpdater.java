/*
 * Runs on the UI thread after the server replies to an order request and writes the result into
 * the AlipayDialog. It renders the server's pay instructions as HTML, sets the submit label from
 * needRemark, and enables the buttons if an order came back. When a remark is needed it dims the
 * pay button and counts down 8 seconds on its label. The countdown only changes the label; the
 * click guard uses the dialog's own start time.
 */
package app.ui.dialog;

import android.text.Html;
import android.text.Spanned;

import app.model.PayOrder;
import app.device.toolkit.StringUtils;
import app.device.toolkit.TickTimer;
import app.util.StringHelper;

public class PayResultUpdater implements Runnable {
    public final AlipayDialog dialog;
    public final Object instruct;
    public final PayOrder result;

    public PayResultUpdater(AlipayDialog dialog, Object instruct, PayOrder result) {
        this.dialog = dialog;
        this.instruct = instruct;
        this.result = result;
    }

    @Override
    public void run() {
        // Instructions are shown only when present and not empty as text; otherwise the earlier
        // text stays.
        if (instruct != null && StringUtils.isNotEmpty("" + instruct)) {
            String s = StringHelper.newBuilder("").append(instruct).toString();
            Spanned spanned = Html.fromHtml(s);
            dialog.instructText.setText(spanned);
        }
        dialog.submitButton.setText(dialog.needRemark ? "忘记备注订单码?" : "提交订单");
        // A null order leaves the buttons disabled and shows the retry hint instead.
        if (result != null) {
            dialog.submitButton.setEnabled(true);

            dialog.payButton.setEnabled(true);

            dialog.scanButton.setEnabled(true);

            dialog.orderCodeText.setText(result.getOrderCode());
            if (dialog.needRemark) {
                dialog.payButton.setAlpha(0.5f);
                dialog.countDownTimer = new TickTimer();
                // Ticks every 1000 ms for 8000 ms; the views may be gone by the time the callbacks
                // fire, so their errors are swallowed.
                dialog.countDownTimer.start(8000, 1000, new TickTimer.TimerCallback() {
                    @Override
                    public void onFinish(long finish) {
                        try {
                            dialog.payButton.setAlpha(1f);
                            dialog.payButton.setText("支付");
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onTick(long finish) {
                        try {
                            // finish is the time left in milliseconds, e.g. 5000 gives "支付(5)".
                            dialog.payButton.setText("支付(" + (finish / 1000) + ")");
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onCancel(long finish) {
                    }

                    @Override
                    public void onStart(long finish) {
                    }
                });
            }
        } else {
            dialog.orderCodeText.setText("");
            dialog.orderCodeText.setHint("生成订单码失败, 点击重试");
        }
    }
}
