/*
 * Requests a new order code only when a client is set and the order code view's hint contains
 * Retry; any other tap does nothing.
 */
package app.ui.dialog;

import android.view.View;

public class RetryOrderClick implements View.OnClickListener {

    public final PaymentDialog owner;

    public RetryOrderClick(PaymentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.client == null) {
            return;
        }
        CharSequence hint = owner.orderCodeView.getHint();
        if (hint.toString().contains("Retry")) {
            owner.requestOrderCode(owner.client.getId(), owner.remark);
        }
    }

}
