package app.login.ui;

import com.wenkin.where.R;

/**
 * Clears the error on the new password field (page 3) when its text changes.
 */
public final class SetPasswordTextWatcher extends FieldErrorWatcher {
    public SetPasswordTextWatcher(LoginState fragment) {
        super(fragment, R.id.a_login_til_email_setpwd);
    }
}
