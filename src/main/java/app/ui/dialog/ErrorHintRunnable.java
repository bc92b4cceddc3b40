/*
 * Shows a retry hint in the order code field after the server reports an error.
 */
package app.ui.dialog;

public class ErrorHintRunnable implements Runnable {
        public final OrderRequestListener listener;

        public ErrorHintRunnable(OrderRequestListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // The text is cleared first because a TextView shows its hint only when its text is
            // empty.
            listener.callback.paymentDialog.orderCodeView.setText("");
            listener.callback.paymentDialog.orderCodeView.setHint("Failed to generate Order Code, click Retry");
        }
    }
