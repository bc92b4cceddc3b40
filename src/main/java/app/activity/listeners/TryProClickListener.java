package app.activity.listeners;

import android.view.View;
import android.widget.Button;

import com.tencent.common.app.activity.RenewalActivity;
import com.wenkin.where.R;

import api.request.DefaultRequest;
import app.api.result.ApiResult;
import app.device.toolkit.ViewServiceUtil;
import app.launch.IntentLauncher;
import app.mock.api.ApiClient;
import app.model.UserSession;
import app.net.api.UserApi;
import app.ralrerel.AppPrefs;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The try-Pro button: logged out it opens the login screen; logged in it asks user/trypro for a trial.
 * The button stays disabled while the request runs; the answer is shown by ShowResultRunnable (which
 * also reloads the account), ShowMessageRunnable2 or ShowErrorRunnable2.
 */
public final class TryProClickListener implements View.OnClickListener {

    public final RenewalActivity activity;

    public TryProClickListener(RenewalActivity renewalActivity) {
        activity = renewalActivity;
    }

    @Override
    public final void onClick(final View view) {
        if (!AppPrefs.user.isLoggedIn()) {
            IntentLauncher.launch(activity, "login");
            return;
        }
        ViewServiceUtil.setViewEnabled(view, false);
        ((Button) view).setText(R.string.a_renewal_btn_reload_goods_loading);
        DefaultRequest request = new DefaultRequest();
        ApiClient client = ApiClient.Instance.INSTANCE;
        client.fillRequestInfo(request);
        client.retrofit.create(UserApi.class).tryPro(request).enqueue(new Callback<ApiResult<UserSession>>() {
            @Override
            public void onFailure(Call<ApiResult<UserSession>> call, Throwable t) {
                activity.runOnUiThread(new ShowErrorRunnable2(view, activity, t));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((Button) view).setText(R.string.a_renewal_btn_trypro);
                    }
                });
            }

            @Override
            public void onResponse(Call<ApiResult<UserSession>> call, Response<ApiResult<UserSession>> response) {
                ViewServiceUtil.setViewEnabled(view, true);
                ApiClient.dispatchResponse(response, new ApiClient.ResultCallback() {
                    @Override
                    public void onSuccess(ApiResult result, Object data) {
                        activity.runOnUiThread(new ShowResultRunnable(activity, result));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        activity.runOnUiThread(new ShowMessageRunnable2(activity, "" + msg));
                    }
                });
            }
        });
    }
}
