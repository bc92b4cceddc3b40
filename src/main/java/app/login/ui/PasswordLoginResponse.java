/*
 * Callback for a Boolean server answer that reports back to the phone login fragment through its
 * postToUi. On success it always posts HideProgressTask with the bar first. Only Boolean.TRUE then
 * posts SwitchPageTask. False or null is routed into onFailure with the server code and the
 * localized login-failed string. onFailure posts HideProgressAndShowMessageTask, built from the
 * bar, the fragment and the message.
 */
package app.login.ui;

import android.widget.ProgressBar;

import app.api.result.ApiResult;
import app.mock.api.ApiClient;
import app.ui.fragment.BackPressInterceptor;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordLoginResponse extends ApiClient.ResponseCallback<Boolean> {
    public final ProgressBar progressBar;
    public final LoginPhoneFragment fragment;

    public PasswordLoginResponse(LoginPhoneFragment loginPhoneFragment, ProgressBar progressBar) {
        this.fragment = loginPhoneFragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess(ApiResult<Boolean> result, Boolean data) {
        Boolean canLogin = (Boolean) data;

        Intrinsics.checkNotNullParameter(result, "resultInfo");
        BackPressInterceptor local = fragment;
        local.postToUi(new HideProgressTask(progressBar));
        if (!Boolean.TRUE.equals(canLogin)) {
            // On this path two tasks are posted for the same bar: HideProgressTask above, then the
            // one that onFailure posts.
            onFailure(result.getCode(), fragment.getString(com.wenkin.where.R.string.a_login_login_faild));
            return;
        }

        local = fragment;
        local.postToUi(new SwitchPageTask(fragment));
    }

    @Override
    public void onFailure(int code, String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");

        BackPressInterceptor backPressInterceptor = fragment;
        ProgressBar bar = progressBar;
        backPressInterceptor.postToUi(new HideProgressAndShowMessageTask(bar, fragment, msg));
    }
}
