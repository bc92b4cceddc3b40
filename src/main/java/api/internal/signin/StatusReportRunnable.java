/*
 * Runnable that reports a failure with ConnectionResult code 4 to a SignInClient's callbacks,
 * which it reads when run executes and which must be a ResultListener.
 */
package api.internal.signin;

import com.google.android.gms.common.ConnectionResult;

public final class StatusReportRunnable implements Runnable {
    public final SignInClient client;

    public StatusReportRunnable(SignInClient signInClient) {
        this.client = signInClient;
    }

    @Override
    public final void run() {
        ClientCallbacks callbacks = client.callbacks;
        ConnectionResult ConnectionResult = new ConnectionResult(4);
        ((ResultListener) callbacks).handleFailure(ConnectionResult);
    }
}
