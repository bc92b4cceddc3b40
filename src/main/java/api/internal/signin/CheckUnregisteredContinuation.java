/*
 * Continuation that turns a task's Boolean result into success or failure: true gives a null
 * result, and false fails the chained task with an ApiException carrying status 13.
 */
package api.internal.signin;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Continuation;

public final class CheckUnregisteredContinuation implements Continuation {
    @Override
    public final Object then(Task task) throws ApiException {
        if (!(Boolean) task.getResult()) {
            throw new ApiException(new Status(13, "listener already unregistered"));
        }
        return null;
    }
}
