/*
 * Back-press interceptor subclass that adds one mutable string field.
 */
package app.login.ui;

import app.ui.fragment.BackPressInterceptor;

public class LoginState extends BackPressInterceptor {
    // State information
    public String value;
}
