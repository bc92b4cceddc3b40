package app.location.callback;

import com.google.android.gms.common.api.Status;

import app.lib.gms.client.common.api.ApiException;
import app.lib.gms.client.internal.location.Result;
import app.lib.gms.client.internal.location.ResultCallback;
import app.lib.gms.client.tasks.TaskCompletionSource;
import app.lib.gms.client.util.ParcelReader;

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
        if (status == null) {
            // A missing status fails the task with code 8 and a message, rather than causing a
            // NullPointerException below.
            completion.fail(new ApiException(new Status(8, "Got null status from location service")));
            return;
        }
        final int statusCode = status.statusCode;
        // Only code 0 completes with TRUE. Every other code fails with the exception ParcelReader
        // builds from the status.
        if (statusCode == 0) {
            final TaskCompletionSource completion = this.completion;
            completion.source.setResult(Boolean.TRUE);
            return;
        }
        completion.fail(ParcelReader.exceptionFor(status));

    }
}
