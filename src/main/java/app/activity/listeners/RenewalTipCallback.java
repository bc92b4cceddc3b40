package app.activity.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.wenkin.where.R;

import app.ui.dialog.AlipayDialog;

/**
 * Called when the user says an Alipay payment is completed: shows the order code on the pay button's
 * view until OK is tapped, so it can be quoted if the renewal does not show up.
 */
public final class RenewalTipCallback implements AlipayDialog.PaySuccessCallback {

    public final View view;

    public RenewalTipCallback(View view) {
        this.view = view;
    }

    @Override
    public final void onPaySuccess(String orderCode) {
        Snackbar snackbar = Snackbar.make(view, orderCode, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", new SnackbarActionListener(snackbar));
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(10);
        snackbar.show();
    }
}
