/*
 * Handles the first reply in the email flow. A true payload means the account exists, so it chains
 * a checkPwdExist request for the same address and hands the result to SendCodeCallback. A false
 * or null payload clears the fragment's loading flag and shows a user-not-exist dialog. Errors
 * post a snackbar runnable.
 */
package app.login.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.wenkin.where.R;

import app.api.result.ApiResult;
import api.request.LoginRequest;
import app.mock.api.ApiClient;
import app.net.api.UserApi;
import app.ui.dialog.AppUtilKt;

public final class EmailCodeCallback extends ApiClient.ResponseCallback {

    public final EmailLoginFragment fragment;
    public final String email;
    public final ProgressBar progressBar;

    public EmailCodeCallback(EmailLoginFragment fragment, String email, ProgressBar progressBar) {
        this.fragment = fragment;
        this.email = email;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess(ApiResult resultInfo, Object object) {
        Boolean exists = (Boolean) object;
        fragment.runOnUi(new HideLoadingRunnable(progressBar));
        if (Boolean.TRUE.equals(exists)) {
            View view = fragment.getView();
            // Once the fragment has no view, the chained request is skipped and isLoading is left
            // as it was.
            if (view == null) {
                return;
            }
            // The bar is looked up again from the current view and passed on, so the next callback
            // hides this same bar.
            ProgressBar pBar = view.findViewById(R.id.progressBar);
            pBar.setVisibility(View.VISIBLE);
            // The literal "email" is the login type sent along with the address.
            LoginRequest loginRequest = new LoginRequest(AppUtilKt.getAndroidId(fragment.context), "email", email);
            ApiClient instance = ApiClient.Instance.INSTANCE;
            instance.fillRequestInfo(loginRequest);

            // enqueue runs the call asynchronously, and SendCodeCallback decides what the UI does
            // next.
            instance.retrofit.create(UserApi.class).checkPwdExist(loginRequest).enqueue(new SendCodeCallback(fragment, email, pBar));
        } else {
            fragment.isLoading = false;
            fragment.runOnUi(new UserNotExistDialogRunnable(fragment, email));
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        fragment.runOnUi(new FragmentSnackbarRunnable(progressBar, fragment, msg));
    }
}
