/*
 * Starts a server-side order for the selected goods when the pay button is clicked. Login is
 * checked first, then whether an item is selected, and a failed check leaves a snackbar. Only when
 * both pass is the button disabled, a progress dialog shown and an order request enqueued through
 * the shared ApiClient. This method returns right after enqueueing and neither re-enables the
 * button nor dismisses the dialog; both are handed to GoodsOrderCallback.
 */
package app.activity.listeners;

import android.app.ProgressDialog;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.common.app.activity.RenewalActivity;
import com.wenkin.where.R;

import app.ralrerel.AppPrefs;
import app.device.toolkit.ViewServiceUtil;
import app.model.LocationRecordBase;
import app.mock.api.ApiClient;
import api.request.GoodsOrderRequest;
import app.net.api.OrderApi;
import kotlin.jvm.internal.Intrinsics;

public final class PayButtonListener implements View.OnClickListener {

    public final RenewalActivity activity;

    public PayButtonListener(RenewalActivity renewalActivity) {
        activity = renewalActivity;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullExpressionValue(view, "it");
        // make stays null only for a logged-in user; a non-null value means a check failed and
        // falls through to the shared show at the end. Duration 0 is Snackbar.LENGTH_LONG.
        Snackbar make = !AppPrefs.user.isLoggedIn() ? Snackbar.make(view, activity.getString(R.string.a_renewal_please_login), 0) : null;
        if (make == null) {
            LocationRecordBase locationRecordBase = activity.getSelectedGoods();
            if (locationRecordBase == null) {
                make = Snackbar.make(view, view.getResources().getText(R.string.a_renewal_please_select_pro), 0);
            } else {
                // Disabled before the request is sent so further taps cannot enqueue duplicate
                // orders while the button stays disabled.
                ViewServiceUtil.setViewEnabled(view, false);
                ProgressDialog progressDialog = new ProgressDialog(activity.context);
                progressDialog.setMessage(activity.getString(R.string.a_renewal_pay_google_loading));
                progressDialog.show();
                GoodsOrderRequest goodsOrderRequest = new GoodsOrderRequest();
                goodsOrderRequest.setGoodsId(locationRecordBase.getId());
                ApiClient apiClient = ApiClient.Holder.INSTANCE;
                apiClient.prepareRequest(goodsOrderRequest);
                apiClient.retrofit.create(OrderApi.class).generateGoogleOrderCode(goodsOrderRequest).enqueue(new GoodsOrderCallback(view, progressDialog, activity, locationRecordBase));
                // Returning here means the make.show() below runs only after a failed check, when
                // make is never null.
                return;
            }
        }
        make.show();
    }
}
