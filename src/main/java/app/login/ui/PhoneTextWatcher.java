package app.login.ui;

import com.wenkin.where.R;

/**
 * Clears the error on the phone field when its text changes.
 */
public final class PhoneTextWatcher extends FieldErrorWatcher {
    public PhoneTextWatcher(LoginState fragment) {
        super(fragment, R.id.a_login_til_phone);
    }
}
