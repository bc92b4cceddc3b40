/*
 * Opens the Alipay order dialog for the selected goods when clicked. It first runs the same login
 * and selection checks as PayButtonListener, and a failed check shows a snackbar.
 */
package app.activity.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.common.app.activity.RenewalActivity;
import com.wenkin.where.R;

import app.ralrerel.AppPrefs;
import app.device.toolkit.ViewServiceUtil;
import app.model.LocationRecordBase;
import app.ui.dialog.AlipayDialog;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseClickListener implements View.OnClickListener {

    public final RenewalActivity activity;

    public PurchaseClickListener(RenewalActivity renewalActivity) {
        activity = renewalActivity;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullExpressionValue(view, "it");
        Snackbar make = !AppPrefs.user.isLoggedIn() ? Snackbar.make(view, activity.getString(R.string.a_renewal_please_login), 0) : null;
        if (make == null) {
            LocationRecordBase selectedGoods = activity.getSelectedGoods();
            if (selectedGoods == null) {
                make = Snackbar.make(view, view.getResources().getText(R.string.a_renewal_please_select_pro), 0);
            } else {
                // The button is disabled only while showOrder runs and enabled again as soon as it
                // returns, within this same click.
                ViewServiceUtil.setViewEnabled(view, false);

                AlipayDialog dialog = new AlipayDialog(activity.context);
                // The callback is set before showOrder so it is already in place for anything the
                // dialog reports.
                dialog.callback = new RenewalTipCallback(view);
                dialog.showOrder(selectedGoods, null);

                ViewServiceUtil.setViewEnabled(view, true);
                return;
            }
        }
        make.show();
    }
}
