package api.internal.signin;

import sdk.platform.mobile.services.common.ApiFeature;

/**
 * Keeps the builder so TaskApiMethod can invoke its call with the client and the task source.
 */
public final class RegisterCallWithFeatures extends TaskApiCall {
    public final TaskApiCall.Builder builder;

    public RegisterCallWithFeatures(TaskApiCall.Builder builder, ApiFeature[] features, boolean autoResolve, int requestCode) {
        super(features, autoResolve, requestCode);
        this.builder = builder;
    }
}
