/*
 * ListenerKeyHolder that pairs a listener key with the RegistrationBuilder used to unregister it.
 */
package api.internal.signin;

public final class UnregisterMethodImpl extends ListenerKeyHolder {
    public final RegistrationBuilder unregister;

    public UnregisterMethodImpl(RegistrationBuilder RegistrationBuilder, ListenerHolder.ListenerKey key) {
        super(key);
        unregister = RegistrationBuilder;
    }
}
