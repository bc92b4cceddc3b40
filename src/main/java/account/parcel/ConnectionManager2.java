/*
 * Shares service bindings among clients by keeping one ConnectionState per ConnectionKey, and each
 * state records every ServiceConnection bound under that key. On the first bind for a key,
 * bindService creates a state and connects it. For a known key, it cancels a queued handler
 * message, adds the new connection and then, depending on the state, either hands over the
 * existing binder at once or connects again. The connection map is read and changed inside a block
 * synchronized on the map. Handler messages run on the looper given to the constructor and go to
 * SupervisorMessageHandler.
 */
package account.parcel;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

import app.maps.handler.LooperHandler;
import app.services.binding.ServiceBinder;
import app.location.parcel.ParcelReader;

public final class ConnectionManager2 {

    /** Guards the creation of the shared instance. */
    public static final Object LOCK = new Object();

    /** The process-wide supervisor, made by the first client. */
    public static ConnectionManager2 instance;

    public final Context context;

    @GuardedBy("connectionStatus")
    public final HashMap<ConnectionKey, ConnectionState> connections = new HashMap<>();

    public final SupervisorMessageHandler statusCallback = new SupervisorMessageHandler(this);

    public volatile Handler handler;

    public final ServiceBinder availability;

    public final long timeoutMillis = 5000L;
    public final long lingerMillis = 300000L;

    /**
     * Keeps the application context rather than the passed one. It creates the shared
     * ServiceBinder with double-checked locking: the second null check stops two threads that both
     * passed the first check from each making an instance.
     */
    public ConnectionManager2(Context context, Looper looper) {
        this.context = context.getApplicationContext();
        handler = new LooperHandler(looper, statusCallback);
        // lazily create the shared instance
        if (ServiceBinder.instance == null) {
            synchronized (ServiceBinder.LOCK) {
                if (ServiceBinder.instance == null) {
                    ServiceBinder.instance = new ServiceBinder();
                }
            }
        }
        ServiceBinder binder = ServiceBinder.instance;
        Objects.requireNonNull(binder, "null reference");
        availability = binder;
    }

    /**
     * Returns the key's bound flag as read under the lock; binding a connection already registered
     * under the same key throws IllegalStateException.
     */
    public final boolean bindService(ConnectionKey connectionKey, ServiceConnection connection, String attributionName, Executor executor) {
        ParcelReader.checkNotNull(connection, "ServiceConnection must not be null");
        boolean result;
        synchronized (connections) {
            ConnectionState sh = connections.get(connectionKey);
            if (sh == null) {
                sh = new ConnectionState(this, connectionKey);
                sh.connections.put(connection, connection);
                sh.connect(attributionName, executor);
                connections.put(connectionKey, sh);
            } else {
                // Cancels any pending message with what 0 whose object is this key, before the
                // state is reused.
                handler.removeMessages(0, connectionKey);
                if (sh.connections.containsKey(connection)) {
                    String connectionKeyStr = connectionKey.toString();
                    throw new IllegalStateException(
                            new StringBuilder(String.valueOf(connectionKeyStr).length() + 81)
                                    .append("Trying to bind a GmsServiceConnection that was already connected before.  config=")
                                    .append(connectionKeyStr)
                                    .toString());
                }

                sh.connections.put(connection, connection);

                // State 1 passes the stored component name and binder straight to the new
                // connection, state 2 starts a fresh connect, and any other state only keeps the
                // connection registered.
                switch (sh.state) {
                    case 1:
                        ComponentName componentName = sh.componentName;
                        IBinder iBinder = sh.binder;
                        ((ClientServiceConnection) connection).onServiceConnected(componentName, iBinder);
                        break;
                    case 2:
                        sh.connect(attributionName, executor);
                        break;
                }
            }

            result = sh.bound;
        }
        return result;
    }
}
