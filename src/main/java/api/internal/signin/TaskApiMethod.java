/*
 * API call that runs a TaskApiCall against a connected client and completes a TaskCompletionSource
 * with its outcome. The call must be a RegisterCallWithFeatures, and its builder's execute
 * receives the client and the completion source. Remote failures become exceptions through
 * ParcelReader.toException, and runtime failures reach the task as they are. attachCallbacks
 * records the completion source in PendingResults and adds a RemovalCallback to its task.
 */
package api.internal.signin;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Objects;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;
import app.location.parcel.ParcelReader;

public final class TaskApiMethod<ResultT> extends FeatureCheckedCall {
    public final TaskApiCall<?, ResultT> method;
    public final ExceptionMapper failureMapper;
    public final TaskCompletionSource<ResultT> completionSource;

    public TaskApiMethod(int requestCode, TaskApiCall<?, ResultT> method, TaskCompletionSource<ResultT> source, ExceptionMapper mapper) {
        super(requestCode);
        this.completionSource = source;
        this.method = method;
        this.failureMapper = mapper;
        // Code 2 together with an auto-resolving call is rejected at construction, so that
        // combination never reaches executeSafely.
        if (requestCode == 2 && method.autoResolve) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    public final boolean isAvailableFor(RequestContext<?> requestContext) {
        return method.autoResolve;
    }

    @Override
    public final Feature[] getRequiredFeatures(RequestContext<?> requestContext) {
        return method.features;
    }

    @Override
    public final void setFailedResult(Status status) {
        TaskCompletionSource<ResultT> source = this.completionSource;
        Objects.requireNonNull(this.failureMapper);
        source.setException(ParcelReader.toException(status));
    }

    @Override
    public final void setException(Exception e) {
        this.completionSource.setException(e);
    }

    @Override
    public final void executeSafely(RequestContext<?> requestContext) throws DeadObjectException {
        // Unlike ExecutableApiMethod, a DeadObjectException is rethrown without failing the task,
        // so the caller decides what happens next.
        try {
            // keeps the DeadObjectException handler below valid
            if (false) {
                throw (DeadObjectException) null;
            }
            ((RegisterCallWithFeatures) method).builder.execute.invoke(requestContext.client, this.completionSource);
        } catch (DeadObjectException e) {
            throw e;
        } catch (RemoteException e2) {
            // Any other remote failure becomes a Status, and then an exception through
            // ParcelReader.toException, before it fails the task.
            Status status = ApiMethod.toStatus(e2);
            TaskCompletionSource<ResultT> source = this.completionSource;
            Objects.requireNonNull(this.failureMapper);
            source.setException(ParcelReader.toException(status));
        } catch (RuntimeException e3) {
            this.completionSource.setException(e3);
        }
    }

    @Override
    public final void attachCallbacks(PendingResults PendingResults, boolean flag) {
        // The flag is stored for this completion source in PendingResults.listeners, and the
        // RemovalCallback goes on that same source's task.
        TaskCompletionSource<ResultT> source = this.completionSource;
        PendingResults.listeners.put(source, flag);
        source.task.addOnCompleteListener(new RemovalCallback(PendingResults, source));
    }
}
