package app.login.ui;

import com.wenkin.where.R;

/**
 * Clears the error on the verification code field when its text changes.
 */
public final class VerCodeTextWatcher extends FieldErrorWatcher {
    public VerCodeTextWatcher(LoginState fragment) {
        super(fragment, R.id.a_login_til_vercode);
    }
}
