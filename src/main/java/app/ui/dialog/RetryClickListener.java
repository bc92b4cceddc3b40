/*
 * Lets the order code field act as a retry control. A click calls createOrder again with the
 * current order's id and extras, but only when an order exists and the field's hint contains "重试".
 */
package app.ui.dialog;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    public final AlipayDialog presenter;

    public RetryClickListener(AlipayDialog presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (presenter.order != null
                && presenter.orderCodeText.getHint().toString().contains("重试")) {
            presenter.createOrder(presenter.order.getId(), presenter.extras);
        }
    }
}
