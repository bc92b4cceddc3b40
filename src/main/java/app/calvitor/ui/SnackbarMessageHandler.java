/*
 * Reacts to a successful payment reported through PaySuccessCallback by showing a long notice in a
 * snackbar on the owning fragment's root view and then refreshing that fragment. The snackbar
 * stays until the user presses OK, which dismisses it.
 */
package app.calvitor.ui;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.wenkin.where.R;

import app.ui.dialog.AlipayDialog.PaySuccessCallback;

/**
 * Pay state callback and hints.
 */
public class SnackbarMessageHandler implements PaySuccessCallback {
    public final DiyPackageFragment owner;

    public SnackbarMessageHandler(DiyPackageFragment context) {
        this.owner = context;
    }

    @Override
    public void onPaySuccess(String id) {
        // LENGTH_INDEFINITE keeps the notice up until it is dismissed, because the text is too
        // long to read in a timed snackbar.
        final Snackbar snackbar = Snackbar.make(owner.rootView, "系统收到支付信息后会自动开始定制专属包，请在页面里下拉刷新查看定制状态；若长时间仍未开始定制, 请将支付详情截图邮件发给开发者处理(邮箱: support@mail.example)。", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        TextView tvSnackbar = snackbar.getView().findViewById(R.id.snackbar_text);
        // Raising the line limit to 10 keeps the long notice from being cut off.
        tvSnackbar.setMaxLines(10);
        snackbar.show();
        // The refresh runs right away, while the snackbar is still showing.
        owner.startRefresh();
    }
}
