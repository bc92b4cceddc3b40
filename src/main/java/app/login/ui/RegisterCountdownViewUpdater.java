/*
 * Drives the request-code button through a TickTimer countdown. onStart disables and dims the
 * button, and each tick appends the remaining whole seconds to its label. Finish and cancel both
 * restore the plain label, full opacity and the enabled state.
 */
package app.login.ui;

import android.widget.TextView;

import com.wenkin.where.R;

import app.device.toolkit.TickTimer;

public final class RegisterCountdownViewUpdater implements TickTimer.TimerCallback {

    public final TextView view;
    public final EmailLoginFragment fragment;

    public RegisterCountdownViewUpdater(TextView view, EmailLoginFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void onFinish(long millisUntilFinished) {
        // The isAdded check guards getString, which needs the fragment attached to a context.
        if (!this.fragment.isAdded()) {
            return;
        }
        this.view.setEnabled(true);
        this.view.setText(fragment.getString(R.string.a_login_btn_requestcode));
        this.view.setAlpha(1.0f);
    }

    @Override
    public void onCancel(long millisUntilFinished) {
        if (!this.fragment.isAdded()) {
            return;
        }
        this.view.setEnabled(true);
        this.view.setText(fragment.getString(R.string.a_login_btn_requestcode));
        this.view.setAlpha(1.0f);
    }

    @Override
    public void onStart(long millisUntilFinished) {
        // No isAdded check is needed here, because no string resource is read.
        this.view.setEnabled(false);
        this.view.setAlpha(0.5f);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!this.fragment.isAdded()) {
            return;
        }
        // Integer division drops the remainder: 4500 ms left shows as "(4)", and 999 ms shows as
        // "(0)".
        this.view.setText(fragment.getString(R.string.a_login_btn_requestcode) + "(" + (millisUntilFinished / 1000) + ")");
    }
}
