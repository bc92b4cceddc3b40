package app.activity.listeners;

import com.tencent.common.app.activity.RenewalActivity;

import app.api.result.ApiResult;
import app.mock.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of order/pushPayFinishData for a Google Play purchase: a taken purchase refreshes the account
 * (PurchaseResultRunnable), a refused one goes to PurchaseCallbackRunnable with the server's code.
 */
public final class GooglePayCallback implements Callback<ApiResult<Object>> {

    public final boolean showToast;
    public final RenewalActivity activity;
    public final String purchaseData;

    public GooglePayCallback(boolean showToast, RenewalActivity renewalActivity, String purchaseData) {
        this.showToast = showToast;
        this.activity = renewalActivity;
        this.purchaseData = purchaseData;
    }

    @Override
    public final void onResponse(Call<ApiResult<Object>> call, Response<ApiResult<Object>> response) {
        ApiClient.dispatchResponse(response, new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(ApiResult result, Object data) {
                activity.runOnUiThread(new PurchaseResultRunnable(showToast, activity, result, purchaseData));
            }

            @Override
            public void onError(int code, String msg) {
                activity.runOnUiThread(new PurchaseCallbackRunnable(code, purchaseData, activity, showToast, "" + msg));
            }
        });
    }

    @Override
    public final void onFailure(Call<ApiResult<Object>> call, Throwable t) {
        if (showToast) {
            activity.runOnUiThread(new ShowErrorRunnable(activity, t));
        }
    }
}
