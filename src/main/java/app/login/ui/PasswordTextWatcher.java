package app.login.ui;

import com.wenkin.where.R;

/**
 * Clears the error on the password field (page 2) when its text changes.
 */
public final class PasswordTextWatcher extends FieldErrorWatcher {
    public PasswordTextWatcher(LoginState fragment) {
        super(fragment, R.id.a_login_til_email_pwd);
    }
}
