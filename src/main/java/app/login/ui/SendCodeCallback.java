/*
 * Handles the password check chained from EmailCodeCallback. A true payload sets the fragment
 * loading and advances the pager. A false or null payload clears the flag and asks for a
 * verification code for the address held in phone. Errors post a snackbar runnable with the
 * message.
 */
package app.login.ui;

import android.widget.ProgressBar;

import app.mock.api.ApiClient;
import app.api.result.ApiResult;

public final class SendCodeCallback extends ApiClient.ResponseCallback {

    public final EmailLoginFragment fragment;
    public final String phone;
    public final ProgressBar progressBar;

    public SendCodeCallback(EmailLoginFragment fragment, String phone, ProgressBar progressBar) {
        this.fragment = fragment;
        this.phone = phone;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess(ApiResult resultInfo, Object object) {
        Boolean isExist = (Boolean) object;
        fragment.runOnUi(new HideProgressRunnable(progressBar));
        if (Boolean.TRUE.equals(isExist)) {
            fragment.isLoading = true;
            fragment.runOnUi(new SetPagerItemRunnable(fragment));
        } else {
            fragment.isLoading = false;
            fragment.requestVerifyCode(phone);
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        fragment.runOnUi(new SnackbarMessageRunnable(progressBar, fragment, msg));
    }
}
