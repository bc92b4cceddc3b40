/*
 * Handles the server reply to an account check from the email login screen, reading the response
 * object as a Boolean. A true value hides the progress bar and moves the pager on. Any other
 * value, null included, goes through onError with a localized failure message. All UI work is
 * posted through the fragment's runOnUi.
 */
package app.login.ui;

import android.widget.ProgressBar;

import app.api.result.ApiResult;
import app.mock.api.ApiClient;

public final class AccountCheckCallback extends ApiClient.ResponseCallback {

    public final EmailLoginFragment fragment;
    public final ProgressBar progressBar;

    public AccountCheckCallback(EmailLoginFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    // 实现 ResponseCallback 的方法
    @Override
    public void onSuccess(ApiResult resultInfo, Object object) {
        Boolean exists = (Boolean) object;
        // On success the bar is hidden; the pager moves on only when the password was set.
        fragment.runOnUi(new HideProgressBarRunnable(progressBar));
        // Boolean.TRUE.equals avoids unboxing, so a null payload counts as false instead of
        // throwing.
        if (!Boolean.TRUE.equals(exists)) {
            onError(resultInfo.getCode(), fragment.getString(com.wenkin.where.R.string.a_login_login_faild));
            return;
        }
        fragment.runOnUi(new ShowPagerPageFourRunnable(fragment));
    }

    @Override
    public void onError(int errorCode, String msg) {
        fragment.runOnUi(new HideProgressSnackbarRunnable(progressBar, fragment, msg));
    }

}
