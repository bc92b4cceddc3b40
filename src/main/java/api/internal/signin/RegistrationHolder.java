/*
 * Immutable record that pairs an ApiMethod with an int request code and a GoogleApi instance.
 */
package api.internal.signin;

import com.google.android.gms.common.api.GoogleApi;

public final class RegistrationHolder {
    public final ApiMethod method;
    public final int requestCode;
    public final GoogleApi<?> holder;

    public RegistrationHolder(ApiMethod method, int i, GoogleApi<?> holder) {
        this.method = method;
        this.requestCode = i;
        this.holder = holder;
    }
}
