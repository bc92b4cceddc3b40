/*
 * Dialog button handler that opens an OrderCodeDialog showing the payment dialog's order code.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public class ExportOrderCodeClick implements DialogInterface.OnClickListener {

    public final PaymentDialog owner;

    public ExportOrderCodeClick(PaymentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The code comes from the text view's current content, not from a stored field.
        CharSequence orderCode = owner.orderCodeView.getText();
        OrderCodeDialog orderCodeDialog = new OrderCodeDialog();
        orderCodeDialog.show(owner.context, orderCode.toString());
    }

}
