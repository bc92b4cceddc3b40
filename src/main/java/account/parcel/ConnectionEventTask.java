/*
 * Task tied to a ConnectionManager that passes each connection result it receives, and a STARTED
 * result when started, to the manager's eventSink.
 */
package account.parcel;

import java.util.Objects;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionEventTask extends BaseTask {
    public final ConnectionManager manager;
    @Override
    public final void onEvent(ConnectionResult event) {
        Objects.requireNonNull(manager);
        manager.eventSink.accept(event);
        Objects.requireNonNull(manager);
        System.currentTimeMillis();
    }
    public ConnectionEventTask(ConnectionManager manager, int i) {
        super(manager, i, null);
        this.manager = manager;
    }
    @Override
    public final boolean tryStart() {
        // Starting never fails here: it reports STARTED and returns true.
        manager.eventSink.accept(ConnectionResult.STARTED);
        return true;
    }
}
