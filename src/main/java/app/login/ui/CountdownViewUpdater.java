/*
 * Drives a request-code button from a tick timer. onStart disables the button and dims it to half
 * opacity. Each tick sets the label to the request-code text plus the remaining whole seconds in
 * parentheses. onCancel and onFinish restore the plain label, re-enable the button and set full
 * opacity. Every callback except onStart does nothing while the fragment is not added, because
 * getString needs an attached fragment.
 */
package app.login.ui;

import android.widget.TextView;

import com.wenkin.where.R;

import app.device.toolkit.TickTimer;

public final class CountdownViewUpdater implements TickTimer.TimerCallback {
	public final TextView button;
	public final LoginPhoneFragment fragment;

	public CountdownViewUpdater(TextView textView, LoginPhoneFragment loginPhoneFragment) {
		this.button = textView;
		this.fragment = loginPhoneFragment;
	}

	public void onCancel(long j) {
		LoginPhoneFragment loginPhoneFragment = fragment;
		if (loginPhoneFragment.isAdded()) {
			button.setEnabled(true);
			button.setText(loginPhoneFragment.getString(R.string.a_login_btn_requestcode));
			button.setAlpha(1.0f);
		}
	}

	public void onFinish(long j) {
		LoginPhoneFragment loginPhoneFragment = fragment;
		if (loginPhoneFragment.isAdded()) {
			button.setEnabled(true);
			button.setText(loginPhoneFragment.getString(R.string.a_login_btn_requestcode));
			button.setAlpha(1.0f);
		}
	}

	public void onStart(long j) {
		button.setEnabled(false);
		button.setAlpha(0.5f);
	}

	public void onTick(long j) {
		LoginPhoneFragment loginPhoneFragment = fragment;
		if (loginPhoneFragment.isAdded()) {
			TextView textView = button;
			StringBuilder sb = new StringBuilder();
			sb.append(loginPhoneFragment.getString(R.string.a_login_btn_requestcode));
			sb.append("(");
			// Integer division drops the fraction, so 59999 ms left shows "(59)" and 999 ms shows
			// "(0)".
			sb.append(j / 1000);
			sb.append(")");
			textView.setText(sb.toString());
		}
	}
}
