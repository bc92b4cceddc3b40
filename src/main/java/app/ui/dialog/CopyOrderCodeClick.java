/*
 * Copies the payment dialog's order code and, when the copy succeeds, shows a centred toast.
 */
package app.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.mock.location.ToastHelper;

public class CopyOrderCodeClick implements View.OnClickListener {

    public final PaymentDialog owner;

    public CopyOrderCodeClick(PaymentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The flag is set even if the copy fails; PayClick then skips its clipboard check.
        owner.dismissed = true;
        boolean rs = PaymentDialog.copyOrderCode(owner);
        if (rs) {
            ToastHelper.showToastView(owner.context, "Order Code copied.", Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

}
