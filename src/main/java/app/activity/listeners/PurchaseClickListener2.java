package app.activity.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.common.app.activity.RenewalActivity;
import com.wenkin.where.R;

import app.device.toolkit.StringUtils;
import app.device.toolkit.ViewServiceUtil;
import app.ui.dialog.PayClick;
import app.ui.dialog.PaymentDialog;
import app.ralrerel.AppPrefs;
import app.model.LocationRecordBase;
import kotlin.jvm.internal.Intrinsics;

/**
 * Purchase button handler. It requires a logged-in user and a selected goods item before it opens
 * the payment dialog.
 */
public final class PurchaseClickListener2 implements View.OnClickListener {
    public final RenewalActivity activity;

    public PurchaseClickListener2(RenewalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        RenewalActivity self = this.activity;
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");

        Snackbar snackbar;
        if (!AppPrefs.user.isLoggedIn()) {
            snackbar = Snackbar.make(it, self.getString(R.string.a_renewal_please_login), Snackbar.LENGTH_LONG);
        } else {
            LocationRecordBase goods = self.getSelectedGoods();
            if (goods != null) {
                // The clicked view stays disabled only while the dialog is built and
                // requestOrderCode runs; it is re-enabled right after.
                ViewServiceUtil.setViewEnabled(it, false);
                PaymentDialog dialog = new PaymentDialog(self.context);
                dialog.listener = new ViewReference(it);
                dialog.countdownMillis = System.currentTimeMillis();
                dialog.client = goods;
                dialog.remark = null;
                // The buttons are looked up only after show(), and then wired.
                dialog.dialog.show();
                // -2 negative, -3 neutral, -1 positive dialog button
                dialog.confirmButton = dialog.dialog.getButton(-2);
                dialog.resubmitButton = dialog.dialog.getButton(-3);
                dialog.payButton = dialog.dialog.getButton(-1);
                // Neutral and positive start disabled, and only the positive button gets the
                // confirm listener.
                dialog.resubmitButton.setEnabled(false);
                dialog.payButton.setEnabled(false);
                dialog.payButton.setOnClickListener(new PayClick(dialog));
                // The price label is the goods' price unit followed by its price, formatted
                // through StringUtils.formatNumber.
                dialog.moneyView.setText(goods.getPriceUnit() + StringUtils.formatNumber(goods.getPrice().doubleValue()));
                // No coupon is passed: the dialog's remark field is null, and requestOrderCode also
                // gets null.
                dialog.requestOrderCode(goods.getId(), null);
                ViewServiceUtil.setViewEnabled(it, true);
                return;
            }

            // This path is reached only when the user is logged in but no goods item is selected.
            snackbar = Snackbar.make(it, it.getResources().getText(R.string.a_renewal_please_select_pro), Snackbar.LENGTH_LONG);
        }
        snackbar.show();
    }
}
