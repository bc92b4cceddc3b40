/*
 * Immutable triple of a listener registration, its key holder for unregistering, and a Runnable;
 * ListenerRegistrationMethod stores it in registeredListeners under the listener key.
 */
package api.internal.signin;

public final class ListenerRegistration2 {
    public final ListenerRegistration<?, ?> registration;
    public final ListenerKeyHolder<?, ?> unregister;
    public final Runnable callback;

    public ListenerRegistration2(ListenerRegistration<?, ?> ListenerRegistration, ListenerKeyHolder<?, ?> unregister, Runnable callback) {
        this.registration = ListenerRegistration;
        this.unregister = unregister;
        this.callback = callback;
    }
}
