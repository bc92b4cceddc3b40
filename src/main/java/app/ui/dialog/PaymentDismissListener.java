/*
 * Cancels the payment dialog's countdown timer, if there is one, when the dialog is dismissed, so
 * it stops running afterwards.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public class PaymentDismissListener implements DialogInterface.OnDismissListener {

    public final PaymentDialog owner;

    public PaymentDismissListener(PaymentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner.countDownTimer != null) {
            owner.countDownTimer.cancel();
        }
    }

}
