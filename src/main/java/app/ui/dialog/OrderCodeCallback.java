/*
 * Receives the result of the order code request. A response is handed to
 * ApiClient.dispatchResponse, which calls back into OrderRequestListener. A transport failure
 * shows the error message as a toast and posts FailureHintRunnable to the order code view, so the
 * retry hint is set on that view's UI thread.
 */
package app.ui.dialog;

import app.api.result.ApiResult;
import app.util.StringHelper;
import app.mock.api.ApiClient;
import app.mock.location.ToastHelper;
import app.model.PayOrderDetail;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderCodeCallback implements Callback<ApiResult<PayOrderDetail>> {
    public final PaymentDialog paymentDialog;

    public OrderCodeCallback(PaymentDialog paymentDialog) {
        this.paymentDialog = paymentDialog;
    }

    @Override
    public void onResponse(Call<ApiResult<PayOrderDetail>> call, Response<ApiResult<PayOrderDetail>> response) {
        // A new listener is made for each response. It reaches the dialog through this callback's
        // paymentDialog field.
        ApiClient.dispatchResponse(response, new OrderRequestListener(this));
    }

    @Override
    public void onFailure(Call<ApiResult<PayOrderDetail>> call, Throwable t) {
        ToastHelper.showToastText(paymentDialog.context, StringHelper.newBuilder("").append(t.getMessage()).toString());
        // The hint update is posted to the view, so it runs on the UI thread.
        paymentDialog.orderCodeView.post(new FailureHintRunnable(this));
    }
}
