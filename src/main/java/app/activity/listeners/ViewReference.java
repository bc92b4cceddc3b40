package app.activity.listeners;

import android.view.View;

import app.ui.dialog.PaymentDialog;

/**
 * The PayPal dialog's listener: holds the clicked pay button, the view its "order code" snackbar is
 * shown on once the user says the payment is completed (PaymentTipTask).
 */
public final class ViewReference implements PaymentDialog.OrderListener {

    public final View view;

    public ViewReference(View view) {
        this.view = view;
    }
}
