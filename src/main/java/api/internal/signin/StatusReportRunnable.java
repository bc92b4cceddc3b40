package api.internal.signin;

import sdk.platform.mobile.services.common.ConnectionEvent;

public final class StatusReportRunnable implements Runnable {
    public final SignInClient client;

    public StatusReportRunnable(SignInClient signInClient) {
        this.client = signInClient;
    }

    @Override
    public final void run() {
        ClientCallbacks callbacks = client.callbacks;
        // Reports failure code 4. callbacks must be a ResultListener, or the cast throws
        // ClassCastException.
        ConnectionEvent ConnectionEvent = new ConnectionEvent(4);
        ((ResultListener) callbacks).handleFailure(ConnectionEvent);
    }
}
