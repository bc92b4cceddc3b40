/*
 * Shows the same retry hint after the order code request itself fails, for example on a network
 * error.
 */
package app.ui.dialog;

public class FailureHintRunnable implements Runnable {
        public final OrderCodeCallback callback;

        public FailureHintRunnable(OrderCodeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.paymentDialog.orderCodeView.setText("");
            callback.paymentDialog.orderCodeView.setHint("Failed to generate Order Code, click Retry");
        }
    }
