/*
 * API call, with code 3, that registers a listener. It invokes the registration's registerMethod
 * against the connected client with the completion source, then records the registration under its
 * listener key. Availability and required features come straight from the wrapped registration.
 */
package api.internal.signin;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ListenerRegistrationMethod extends ExecutableApiMethod<Void> {
    public final ListenerRegistration2 registration;

    @Override
    public final boolean isAvailableFor(RequestContext<?> requestContext) {
        return registration.registration.autoResolve;
    }

    @Override
    public final Feature[] getRequiredFeatures(RequestContext<?> requestContext) {
        return registration.registration.features;
    }

    @Override
    public final void doExecute(RequestContext<?> requestContext) {
        // The cast requires a RegisterMethodImpl; any other subclass throws ClassCastException,
        // which executeSafely turns into a failure on the task.
        ListenerRegistration listenerRegistration = registration.registration;
        ((RegisterMethodImpl) listenerRegistration).method.registerMethod.invoke(requestContext.client, completionSource);
        // The registration is stored by key only after registerMethod returns without throwing.
        // Keyless holders are not tracked, so they cannot be looked up by key later.
        ListenerHolder.ListenerKey listenerKey = registration.registration.listenerHolder.key;
        if (listenerKey != null) {
            requestContext.registeredListeners.put(listenerKey, registration);
        }
    }

    public ListenerRegistrationMethod(ListenerRegistration2 ListenerRegistration2, TaskCompletionSource<Void> source) {
        super(3, source);
        this.registration = ListenerRegistration2;
    }

    /**
     * Empty, so unlike TaskApiMethod this call adds nothing to PendingResults.listeners.
     */
    @Override
    public final void attachCallbacks(PendingResults PendingResults, boolean flag) {
    }
}
