/*
 * Click handler that sets skipCopyCheck on the AlipayDialog, copies its order code, and shows a
 * centered toast only when copyOrderCode reports success.
 */
package app.ui.dialog;

import android.view.Gravity;
import android.view.View;

import app.mock.location.ToastHelper;

// 复制订单码
public class CopyOrderClickListener implements View.OnClickListener {
    public final AlipayDialog presenter;

    public CopyOrderClickListener(AlipayDialog presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.skipCopyCheck = true;
        if (AlipayDialog.copyOrderCode(presenter)) {
            ToastHelper.showToastView(presenter.context, "订单码已复制", 0, Gravity.CENTER);
        }
    }
}
