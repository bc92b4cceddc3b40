/*
 * Registers a location request with the client's service. The call captures the location client,
 * listener state, callback, follow-up task, request and listener holder at construction. When
 * invoked, it tags the request with the client's tag and hands it, the listener and a
 * RemoveCompleter to the service's execute. The service later reports the outcome through that
 * completer. The completer holds the task source for the result and a ChainedTask built from the
 * captured values for the removal path.
 */
package app.location.callback;

import java.util.Objects;

import api.internal.signin.Invoker;
import api.internal.signin.ListenerHolder;
import app.lib.gms.client.internal.location.ClientRequest;
import app.lib.gms.client.internal.location.GmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RegisterCall implements Invoker {
    public final LocationClient locationClient;
    public final ListenerBase listenerBase;
    public final LocationCallback locationCallback;
    public final ChainedTask completion;
    public final ClientRequest registration;
    public final ListenerHolder listener;

    @Override
    public final void invoke(final Object clientObject, final Object sourceObject) {
        final LocationClient locationClient = this.locationClient;
        final ListenerBase listenerBase = this.listenerBase;
        final LocationCallback locationCallback = this.locationCallback;
        final ChainedTask completion = this.completion;
        final ClientRequest registration = this.registration;
        final ListenerHolder listener = this.listener;
        // The interface is raw, so the arguments come in as Object; a client or source of another
        // type fails here with ClassCastException.
        final GmsClient client = (GmsClient) clientObject;
        final TaskCompletionSource source = (TaskCompletionSource) sourceObject;
        // A null location client throws before the completer is built or anything is sent to the
        // service.
        Objects.requireNonNull(locationClient);
        final RemoveCompleter removeCompleter = new RemoveCompleter(source,
                new ChainedTask(locationClient, listenerBase, locationCallback, completion));
        // The tag goes onto the request before execute, so the service receives it with the
        // registration.
        registration.tag = locationClient.clientTag;
        // Locking the service object keeps this execute from interleaving with other code that
        // locks the same object.
        synchronized (client.service) {
            client.service.execute(registration, listener, removeCompleter);
        }
    }

    public RegisterCall(LocationClient locationClient, ListenerBase listenerBase, LocationCallback locationCallback,
            ChainedTask completion, ClientRequest registration, ListenerHolder listener) {
        this.locationClient = locationClient;
        this.listenerBase = listenerBase;
        this.locationCallback = locationCallback;
        this.completion = completion;
        this.registration = registration;
        this.listener = listener;
    }
}
