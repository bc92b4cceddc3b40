/*
 * Applies a successful order response to the payment dialog on the UI thread. It renders the pay
 * instructions as HTML, relabels the resubmit button from needRemark and, when an order exists,
 * enables the buttons and shows its order code. When a remark is needed, it also starts an
 * 8-second countdown on the pay button. A null order falls back to the retry hint, the same as the
 * error paths.
 */
package app.ui.dialog;

import android.text.Html;
import android.widget.Button;

import app.util.StringHelper;
import app.device.toolkit.StringUtils;
import app.device.toolkit.TickTimer;
import app.model.PayOrderDetail;

public class OrderResultUpdater implements Runnable {
        public final Object payInstruct;
        public final PayOrderDetail orderInfo;
        public final OrderRequestListener listener;

        public OrderResultUpdater(OrderRequestListener listener, Object payInstruct, PayOrderDetail orderInfo) {
            this.listener  = listener;
            this.payInstruct = payInstruct;
            this.orderInfo = orderInfo;
        }

        @Override
        public void run() {

            if (payInstruct != null && StringUtils.isNotEmpty(payInstruct + "")) {
                // The instructions are parsed as HTML. With the LinkMovementMethod set in
                // PaymentDialog, their links can be tapped.
                listener.callback.paymentDialog.payInstructView.setText(Html.fromHtml(StringHelper.newBuilder("").append(payInstruct).toString()));
            }

            Button btn = listener.callback.paymentDialog.resubmitButton;
            // needRemark was set by OrderRequestListener before this runnable was posted, so the
            // label matches the response.
            btn.setText(listener.callback.paymentDialog.needRemark ? "Forgot to enter order code?" : "Resubmit Order");
            if (orderInfo != null) {
                // These two buttons were disabled by requestOrderCode. They are enabled again only
                // here, when an order was returned.
                listener.callback.paymentDialog.resubmitButton.setEnabled(true);
                listener.callback.paymentDialog.payButton.setEnabled(true);
                listener.callback.paymentDialog.orderCodeView.setText(orderInfo.getOrderCode());
                // The pay button stays enabled but is dimmed for 8000 ms, with a tick each 1000
                // ms. The timer is kept in countDownTimer on the dialog.
                if(listener.callback.paymentDialog.needRemark){
                    listener.callback.paymentDialog.payButton.setAlpha(0.5F);
                    (listener.callback.paymentDialog.countDownTimer = new TickTimer()).start(8000L, 1000L, new TickTimer.TimerCallback() {
                        @Override
                        public void onStart(long delay) {

                        }

                        @Override
                        public void onTick(long millisLeft) {
                            try {
                                // Integer division gives whole seconds, so 7400 ms left shows
                                // "Pay(7)". Any error from the view is ignored.
                                listener.callback.paymentDialog.payButton.setText("Pay(" + (millisLeft/1000) + ")");
                            }catch (Exception unused){

                            }
                        }

                        @Override
                        public void onCancel(long millisLeft) {

                        }

                        @Override
                        public void onFinish(long millisLeft) {
                            try {
                                // When the countdown ends, the button goes back to full opacity
                                // and its plain label.
                                listener.callback.paymentDialog.payButton.setAlpha(1.0F);
                                listener.callback.paymentDialog.payButton.setText("Pay");
                            }catch (Exception ignored){

                            }
                        }
                    });
                }

            } else {
                listener.callback.paymentDialog.orderCodeView.setText("");
                listener.callback.paymentDialog.orderCodeView.setHint("Failed to generate Order Code, click Retry");
            }
        }
    }
