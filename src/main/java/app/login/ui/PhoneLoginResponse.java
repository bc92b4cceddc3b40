/*
 * Handles the server's answer about a phone account and chains a second request. On TRUE it shows
 * the fragment's own progress bar and builds a "phone" LoginRequest from the device's Android ID
 * and "code-number". It then enqueues checkPwdExist with a PhoneCheckCallback that holds the same
 * values. On any other answer it clears the fragment's isLoading flag and posts
 * UserNotExistDialogRunnable2 with the code and number. Failures post a task built from the bar,
 * the fragment and the message.
 */
package app.login.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.wenkin.where.R;

import api.request.LoginRequest;
import app.api.result.ApiResult;
import app.mock.api.ApiClient;
import app.net.api.UserApi;
import app.ui.dialog.AppUtilKt;

public final class PhoneLoginResponse extends ApiClient.ResponseCallback<Boolean> {
	public final ProgressBar progressBar;
	public final LoginPhoneFragment fragment;
	public final String countryCode;
	public final String phoneNumber;

	public PhoneLoginResponse(LoginPhoneFragment fragment, String code, String number, ProgressBar bar) {
		this.fragment = fragment;
		this.countryCode = code;
		this.phoneNumber = number;
		this.progressBar = bar;
	}

	@Override
	public void onSuccess(ApiResult<Boolean> result, Boolean data) {
		// Only Boolean.TRUE counts as an existing account. Null and false both take the other
		// branch.
		// The first progress bar is hidden in both branches, before the result is looked at.
		fragment.postToUi(new HideProgressOnlyRunnable3(progressBar));
		if (Boolean.TRUE.equals(data)) {
			LoginPhoneFragment phoneFragment = this.fragment;
			String code = this.countryCode;
			String number = this.phoneNumber;
			View rootView = phoneFragment.getView();
			// If the fragment's view is gone, the second request is never sent and isLoading is
			// left unchanged.
			if (rootView == null) {
				return;
			}
			ProgressBar progress = rootView.findViewById(R.id.progressBar);
			progress.setVisibility(View.VISIBLE);
			// For example, code "44" and number "7700900000" give the account "44-7700900000".
			String account = code + "-" + number;
			LoginRequest request = new LoginRequest(AppUtilKt.getAndroidId(phoneFragment.context), "phone", account);

			ApiClient client = ApiClient.Instance.INSTANCE;
			// Shared request fields are filled on the request before the Retrofit service is
			// created and called.
			client.fillRequestInfo(request);

			UserApi api = client.retrofit.create(UserApi.class);
			api.checkPwdExist(request).enqueue(new PhoneCheckCallback(phoneFragment, code, number, progress));

		} else {
			LoginPhoneFragment fragment1 = this.fragment;
			fragment1.isLoading = false;
			String code = this.countryCode;
			String number = this.phoneNumber;
			fragment1.postToUi(new UserNotExistDialogRunnable2(fragment1, code, number));
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		fragment.postToUi(new HideProgressSnackbarRunnable3(progressBar, fragment, msg));
	}
}
