package api.internal.signin;

import sdk.platform.mobile.services.common.ApiFeature;

/**
 * Keeps the builder so doExecute can reach its registerCall.
 */
public final class RegisterMethodImpl extends ListenerRegistration {
    public final RegistrationBuilder method;

    public RegisterMethodImpl(RegistrationBuilder RegistrationBuilder, ListenerHolder listenerHolder, ApiFeature[] features, boolean listenStrategy, int i) {
        super(listenerHolder, null, listenStrategy, i);
        method = RegistrationBuilder;
    }
}
