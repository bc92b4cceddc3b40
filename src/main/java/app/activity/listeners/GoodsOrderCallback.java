package app.activity.listeners;

import android.app.ProgressDialog;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.common.app.activity.RenewalActivity;
import com.wenkin.where.R;

import app.api.result.ApiResult;
import app.billing.BillingConnection;
import app.device.toolkit.ViewServiceUtil;
import app.mock.api.ApiClient;
import app.model.LocationRecordBase;
import app.model.OrderBrief;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of order/generateGoogleOrderCode: with an order code, the Google Play purchase of the goods
 * is started through the billing connection (its result comes back to RenewalActivity's
 * onActivityResult). The pay button PayButtonListener disabled is enabled again here.
 */
public final class GoodsOrderCallback implements Callback<ApiResult<OrderBrief>> {

    public final View enableView;
    public final ProgressDialog progressDialog;
    public final RenewalActivity activity;
    public final LocationRecordBase goods;

    public GoodsOrderCallback(View view, ProgressDialog progressDialog, RenewalActivity renewalActivity, LocationRecordBase goods) {
        this.enableView = view;
        this.progressDialog = progressDialog;
        this.activity = renewalActivity;
        this.goods = goods;
    }

    @Override
    public final void onResponse(Call<ApiResult<OrderBrief>> call, Response<ApiResult<OrderBrief>> response) {
        ApiClient.dispatchResponse(response, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(ApiResult result, Object data) {
                OrderBrief order = (OrderBrief) data;
                if (order == null) {
                    onError(result.getCode(), "" + result.getMessage());
                    return;
                }
                activity.presenter.purchase(activity, goods.getId(), order.getOrderCode(), activity.googlePayRequestCode, new BillingConnection.Callback() {
                    @Override
                    public void onResult(int responseCode, String message) {
                        progressDialog.dismiss();
                        ViewServiceUtil.setViewEnabled(enableView, true);
                        // 0 means the Play purchase screen was started; anything else ends here.
                        if (responseCode != 0) {
                            Snackbar.make(enableView, activity.getString(R.string.a_renewal_google_pay_err) + ": " + message, Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                progressDialog.dismiss();
                ViewServiceUtil.setViewEnabled(enableView, true);
                Snackbar.make(enableView, "" + msg, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public final void onFailure(Call<ApiResult<OrderBrief>> call, Throwable t) {
        progressDialog.dismiss();
        activity.runOnUiThread(new ShowErrorRunnable2(enableView, activity, t));
    }
}
