/*
 * ListenerRegistration that keeps the RegistrationBuilder whose registerMethod
 * ListenerRegistrationMethod invokes; the holder, features, flag and int go straight to the
 * superclass.
 */
package api.internal.signin;

import com.google.android.gms.common.Feature;

public final class RegisterMethodImpl extends ListenerRegistration {
    public final RegistrationBuilder method;

    public RegisterMethodImpl(RegistrationBuilder RegistrationBuilder, ListenerHolder listenerHolder, Feature[] features, boolean listenStrategy, int i) {
        super(listenerHolder, features, listenStrategy, i);
        method = RegistrationBuilder;
    }
}
