/*
 * Wraps a ConnectionFailedListener so it can be passed where ConnectionManager expects its
 * Listener type.
 */
package account.parcel;

import api.internal.signin.ConnectionFailedListener;

public final class ListenerHolder implements ConnectionManager.Listener {
    public final ConnectionFailedListener listener;

    public ListenerHolder(ConnectionFailedListener connectionFailedListener) {
        this.listener = connectionFailedListener;
    }
}
