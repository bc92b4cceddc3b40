/*
 * Shows a non-cancelable dialog for resubmitting an order code together with an order number, and
 * posts both to OrderApi.resubmitOrderCode through the shared ApiClient. The submit button's
 * listener is attached after show() so that failed validation or a server error leaves the dialog
 * open; only a successful response dismisses it. A ProgressDialog covers the request and is
 * dismissed in both network callbacks.
 */
package app.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import api.request.OrderRequest;
import app.api.result.ApiResult;
import app.mock.api.ApiClient;
import app.mock.location.ToastHelper;
import app.net.api.OrderApi;
import com.wenkin.where.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.appcompat.app.AlertDialog;

public class OrderCodeDialog {
    public void show(Context context, String str) {
        View dialogView = View.inflate(context, R.layout.dialog_resubmit_ordercode, null);
        TextView deviceId = dialogView.findViewById(R.id.d_forget_deviceid_tv_deviceid);
        // The passed string prefills the order-code field only when it contains "L00"; str must be
        // non-null, since contains is called on it.
        if (str.contains("L00")) {
            deviceId.setText(str);
        }
        TextView orderNum = dialogView.findViewById(R.id.d_forget_deviceid_tv_ordernum);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.d_resubmitorder_title);
        builder.setView(dialogView);
        builder.setNegativeButton(R.string.d_resubmitorder_btn_cancel, new DialogInterface.OnClickListener() {

            @Override 
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The null listener keeps the real handler out of AlertDialog's default path, which would
        // dismiss the dialog before validation could run.
        builder.setPositiveButton(R.string.d_resubmitorder_btn_submit, null);
        // Back presses and outside taps do not close the dialog; it closes through Cancel or a
        // successful submit.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        // -1 is DialogInterface.BUTTON_POSITIVE; getButton only returns the button once the dialog
        // is shown, which is why this call follows show().
        dialog.getButton(-1).setOnClickListener(new View.OnClickListener() {

            @Override 
            public void onClick(View v) {
                // Both values are trimmed, so a field holding only spaces counts as empty and
                // triggers its hint toast.
                String oc = deviceId.getText().toString().trim();
                String on = orderNum.getText().toString().trim();
                if (TextUtils.isEmpty(oc)) {
                    ToastHelper.showToastText(context, context.getString(R.string.d_resubmitorder_et_hint_ordercode));
                    return;
                }
                if (TextUtils.isEmpty(on)) {
                    ToastHelper.showToastText(context, context.getString(R.string.d_resubmitorder_et_hint_ordenumber));
                    return;
                }
                final ProgressDialog pd = new ProgressDialog(context);
                pd.setMessage(context.getString(R.string.d_resubmitorder_hint_submitting));
                pd.setIndeterminate(true);
                pd.show();
                OrderRequest req = new OrderRequest();
                req.setOrderCode(oc);
                req.setOrderNo(on);
                ApiClient c = ApiClient.Instance.INSTANCE;
                // Lets the shared client fill its request info into req before the call is built.
                c.fillRequestInfo(req);
                // enqueue runs the call asynchronously; Retrofit on Android delivers its callbacks
                // on the main thread, so the UI calls below run there.
                c.retrofit.create(OrderApi.class).resubmitOrderCode(req).enqueue(new Callback<ApiResult<Object>>() {

                    @Override 
                    public void onFailure(Call<ApiResult<Object>> call, Throwable t) {
                        pd.dismiss();
                        // Appending the throwable's message means a null message is shown as the
                        // text "null".
                        ToastHelper.showToastText(context, new StringBuilder("").append(t.getMessage()).toString());
                    }

                    @Override 
                    public void onResponse(Call<ApiResult<Object>> call, Response<ApiResult<Object>> response) {
                        pd.dismiss();
                        // dispatchResponse routes the response to either onSuccess or onError.
                        ApiClient.dispatchResponse(response, new ApiClient.ResultCallback<Object>() {

                            @Override
                            public void onSuccess(ApiResult<Object> result, Object o) {
                                // On success the server's message is shown and the dialog closes;
                                // on error only a toast appears, and the user can correct the
                                // fields and submit again.
                                ToastHelper.showToastView(context, result.getMessage(), 1, 80);
                                dialog.dismiss();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                ToastHelper.showToastText(context, msg);
                            }
                        });
                    }
                });
            }
        });
    }
}
