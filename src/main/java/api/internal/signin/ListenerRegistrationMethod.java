package api.internal.signin;

import sdk.platform.mobile.services.common.ApiFeature;
import sdk.platform.mobile.services.tasks.TaskSource;

/**
 * Registers a listener with request code 3. Availability and features come from the wrapped
 * registration.
 */
public final class ListenerRegistrationMethod extends ExecutableApiMethod<Void> {
    public final ListenerRegistration2 registration;

    @Override
    public final boolean isAvailableFor(RequestContext<?> requestContext) {
        return registration.registration.autoResolve;
    }

    @Override
    public final ApiFeature[] getRequiredFeatures(RequestContext<?> requestContext) {
        return registration.registration.features;
    }

    @Override
    public final void doExecute(RequestContext<?> requestContext) {
        ListenerRegistration listenerRegistration = registration.registration;
        ((RegisterMethodImpl) listenerRegistration).method.registerCall.accept(requestContext.client, completionSource);
        // The registration is stored by key only after registerCall returns without throwing.
        // Keyless holders are not tracked, so they cannot be looked up by key later.
        ListenerHolder.ListenerKey listenerKey = registration.registration.listenerHolder.listenerKey;
        if (listenerKey != null) {
            requestContext.registeredListeners.put(listenerKey, registration);
        }
    }

    public ListenerRegistrationMethod(ListenerRegistration2 ListenerRegistration2, TaskSource<Void> source) {
        super(3, source);
        this.registration = ListenerRegistration2;
    }

    /**
     * Left empty, so this task is never added to PendingResults.
     */
    @Override
    public final void attachCallbacks(PendingResults PendingResults, boolean flag) {
    }
}
