/*
 * Base for API calls whose outcome goes into a TaskCompletionSource. Subclasses implement
 * doExecute, and executeSafely runs it and turns each failure into an exception on the task.
 * Status failures are wrapped in ApiException, and other exceptions are passed to the task as they
 * are.
 */
package api.internal.signin;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class ExecutableApiMethod<T> extends FeatureCheckedCall {
    public final TaskCompletionSource<T> completionSource;

    public ExecutableApiMethod(int i, TaskCompletionSource<T> source) {
        super(i);
        this.completionSource = source;
    }

    public abstract void doExecute(RequestContext<?> requestContext);

    @Override
    public final void setFailedResult(Status status) {
        this.completionSource.setException(new ApiException(status));
    }

    @Override
    public final void setException(Exception e2) {
        this.completionSource.setException(e2);
    }

    @Override
    public final void executeSafely(RequestContext<?> requestContext) throws DeadObjectException {
        try {
            // keeps the DeadObjectException handler below valid
            if (false) {
                throw (DeadObjectException) null;
            }
            doExecute(requestContext);
        } catch (DeadObjectException e) {
            this.completionSource.setException(new ApiException(ApiMethod.toStatus(e)));
            throw e;
        } catch (RemoteException e2) {
            this.completionSource.setException(new ApiException(ApiMethod.toStatus(e2)));
        } catch (RuntimeException e3) {
            this.completionSource.setException(e3);
        }
    }
}
