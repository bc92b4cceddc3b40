/*
 * Handles the phone-number check. A true payload marks the fragment loading and switches the
 * pager. A false or null payload clears the flag and requests login directly with the same area
 * code and phone. Errors hide the bar and post a snackbar through the fragment's runOnUi.
 */
package app.login.ui;

import android.widget.ProgressBar;

import app.api.result.ApiResult;
import app.mock.api.ApiClient;

public final class PhoneCheckCallback extends ApiClient.ResponseCallback {

    public final LoginPhoneFragment fragment;
    public final String areaCode;
    public final String phone;
    public final ProgressBar progressBar;

    public PhoneCheckCallback(LoginPhoneFragment fragment, String areaCode, String phone, ProgressBar progressBar) {
        this.fragment = fragment;
        this.areaCode = areaCode;
        this.phone = phone;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess(ApiResult resultInfo, Object object) {
        Boolean exists = (Boolean) object;
        fragment.runOnUi(new HideProgressOnlyRunnable(progressBar));
        if (Boolean.TRUE.equals(exists)) {
            fragment.isLoading = true;
            fragment.runOnUi(new ShowPagerPageTwoRunnable(fragment));
        } else {
            fragment.isLoading = false;
            // Unlike the page switch above, this call is made directly instead of being posted
            // with runOnUi.
            fragment.requestLogin(areaCode, phone);
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        fragment.runOnUi(new HideProgressSnackbarRunnable2(progressBar, fragment, msg));
    }
}
