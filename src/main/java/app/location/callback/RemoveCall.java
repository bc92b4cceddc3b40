/*
 * Removes a registered listener from the client and reports the outcome through a StatusCallback
 * tied to the caller's task source. The listener holder's key identifies what to remove.
 */
package app.location.callback;

import api.internal.signin.ListenerHolder;
import app.lib.gms.client.internal.location.GmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RemoveCall extends ListenerBase {
    public final LocationClient locationClient;
    public final ListenerHolder listener;

    @Override
    public final void invoke(final GmsClient client, final TaskCompletionSource<Boolean> completion) {
        // Once the shared active flag has been cleared, for example by RemoveCompleter.onRemoved,
        // the removal is skipped and the task source is left untouched.
        if (!active) {
            return;
        }
        final StatusCallback callback = new StatusCallback(completion);
        try {
            final ListenerHolder.ListenerKey key = listener.key;
            // Without a key there is nothing to remove, and no call reaches the client.
            if (key != null) {
                client.removeListener(key, callback);
            }
        } catch (final RuntimeException ex) {
            completion.setException(ex);
        }
    }

    public RemoveCall(final LocationClient locationClient, final ListenerHolder listener) {
        super();
        this.locationClient = locationClient;
        this.listener = listener;
    }
}
