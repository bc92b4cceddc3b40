/*
 * Turns a status returned by the location service into the outcome of a task. Success gives
 * Boolean.TRUE, and any other status becomes an exception. Removal needs no action here.
 */
package app.location.callback;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.ApiException;
import app.lib.gms.client.internal.location.Result;
import app.lib.gms.client.internal.location.ResultCallback;
import com.google.android.gms.tasks.TaskCompletionSource;
import app.location.parcel.ParcelReader;

public final class StatusCallback extends ResultCallback {
    public StatusCallback(final TaskCompletionSource completion) {
        super();
        this.completion = completion;
    }

    public final TaskCompletionSource completion;

    @Override
    public final void onRemoved() {
    }

    @Override
    public final void onResult(final Result result) {
        final Status status = result.status;
        // A missing status still completes the task, with an ApiException built from code 8 and an
        // explanatory message.
        if (status == null) {
            completion.setException(new ApiException(new Status(8, "Got null status from location service")));
            return;
        }
        final int statusCode = status.getStatusCode();
        // Only code 0 counts as success; every other code, negative ones included, goes to the
        // exception path below.
        if (statusCode == 0) {
            final TaskCompletionSource completion = this.completion;
            completion.setResult(Boolean.TRUE);
            return;
        }
        // ParcelReader chooses the exception type for the failed status.
        completion.setException(ParcelReader.exceptionFor(status));

    }
}
