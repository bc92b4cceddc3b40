/*
 * Dialog button handler that reads the current text of the presenter's order code field and shows
 * it in a new OrderCodeDialog.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public class SaveTextClickListener implements DialogInterface.OnClickListener {
    public final AlipayDialog presenter;

    public SaveTextClickListener(AlipayDialog presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = presenter.orderCodeText.getText().toString();
        new OrderCodeDialog().show(presenter.context, text);
    }
}
