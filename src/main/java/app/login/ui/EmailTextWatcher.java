package app.login.ui;

import com.wenkin.where.R;

/**
 * Clears the error on the e-mail field when its text changes.
 */
public final class EmailTextWatcher extends FieldErrorWatcher {
    public EmailTextWatcher(LoginState fragment) {
        super(fragment, R.id.a_login_til_email);
    }
}
