/*
 * Result callback for a registration. It completes a Void task from the service's status, and on
 * removal it tears down the registration through the chained task it was built with.
 */
package app.location.callback;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.ApiException;
import app.lib.gms.client.internal.location.Result;
import app.lib.gms.client.internal.location.ResultCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RemoveCompleter extends ResultCallback {
    public RemoveCompleter(final TaskCompletionSource<Void> completion, final ChainedTask next) {
        this.completion = completion;
        this.next = next;
    }

    public final TaskCompletionSource<Void> completion;
    public final ChainedTask next;

    @Override
    public final void onRemoved() {
        final ChainedTask task = next;
        final LocationClient client = task.dispatcher;
        final ListenerBase listenerBase = task.state;
        final LocationCallback callback = task.result;
        final ChainedTask following = task.next;
        // The flag is cleared before removeLocationUpdates runs, so a RemoveCall holding this same
        // ListenerBase object returns without work from then on.
        listenerBase.active = false;
        client.removeLocationUpdates(callback);
        // The chain ends at a null next; otherwise the follow-up task runs after the updates are
        // removed.
        if (following != null) {
            following.run();
        }
    }

    @Override
    public final void onResult(final Result result) {
        final Status status = result.status;
        final int statusCode = status.getStatusCode();
        // Any code of zero or below counts as success. For example, 0 sets a null result, while 1
        // fails the task with an ApiException carrying the status.
        if (statusCode <= 0) {
            final TaskCompletionSource<Void> completion = this.completion;
            completion.setResult(null);
        } else {
            final TaskCompletionSource<Void> completion = this.completion;
            completion.setException(new ApiException(status));
        }
    }
}
