package api.internal.signin;

import sdk.platform.mobile.services.common.api.ApiClient;

/**
 * Ties a method to a request code and a client. All fields are set once in the constructor.
 */
public final class RegistrationHolder {
    public final ApiMethod method;
    public final int requestCode;
    public final ApiClient<?> holder;

    public RegistrationHolder(ApiMethod method, int i, ApiClient<?> holder) {
        this.method = method;
        this.requestCode = i;
        this.holder = holder;
    }
}
