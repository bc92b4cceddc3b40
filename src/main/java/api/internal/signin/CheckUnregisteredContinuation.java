package api.internal.signin;

import com.google.android.gms.common.api.Status;

import sdk.platform.mobile.services.common.api.ApiCallException;
import sdk.platform.mobile.services.tasks.PendingTask;
import sdk.platform.mobile.services.tasks.TaskContinuation;

public final class CheckUnregisteredContinuation implements TaskContinuation {
    @Override
    public final Object then(PendingTask task) throws ApiCallException {
        // A false result means nothing was removed, so the continuation fails with status 13. A
        // null result throws on unboxing.
        if (!(Boolean) task.getResult()) {
            throw new ApiCallException(new Status(13, "listener already unregistered"));
        }
        return null;
    }
}
