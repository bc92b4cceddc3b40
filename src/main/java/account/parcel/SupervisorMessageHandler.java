/*
 * Handles two message kinds for a ConnectionManager2, each keyed by a ConnectionKey in message.obj
 * and run under the connections map's lock. Message 0 drops an idle connection, unbinding it first
 * if bound; message 1 logs a connection still in state 3 as timed out and treats it as
 * disconnected. Any other code returns false so the Handler's own handleMessage runs.
 */
package account.parcel;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Objects;

public final class SupervisorMessageHandler implements Handler.Callback {
    public final ConnectionManager2 owner;

    public SupervisorMessageHandler(ConnectionManager2 clientSupervisor) {
        this.owner = clientSupervisor;
    }

    @Override
    public final boolean handleMessage(Message message) {
        ConnectionState connectionState;
        int i = message.what;
        if (i == 0) {
            synchronized (this.owner.connections) {
                ConnectionKey connectionKey = (ConnectionKey) message.obj;
                connectionState = this.owner.connections.get(connectionKey);
                // Only entries with no pending work are released; a busy connection stays in the
                // map untouched.
                if (connectionState != null && connectionState.pending.isEmpty()) {
                    if (connectionState.bound) {
                        // The pending message 1 for this key is cancelled before unbinding, so the
                        // timeout cannot fire on a released connection.
                        connectionState.owner.handler.removeMessages(1, connectionState.key);
                        ConnectionManager2 clientSupervisor = connectionState.owner;
                        clientSupervisor.availability.unbind(clientSupervisor.context, connectionState);
                        connectionState.bound = false;
                        connectionState.state = 2;
                    }
                    this.owner.connections.remove(connectionKey);
                }
            }
            return true;
        } else if (i != 1) {
            return false;
        } else {
            synchronized (this.owner.connections) {
                ConnectionKey connectionKey2 = (ConnectionKey) message.obj;
                connectionState = this.owner.connections.get(connectionKey2);
                // Only state 3 triggers the timeout; entries in other states or already removed
                // are ignored.
                if (connectionState != null && connectionState.state == 3) {
                    String valueOf = String.valueOf(connectionKey2);
                    // 47 is the length of the fixed prefix appended next, so the builder needs no
                    // growth.
                    StringBuilder sb = new StringBuilder(valueOf.length() + 47);
                    sb.append("Timeout waiting for ServiceConnection callback ");
                    sb.append(valueOf);
                    Exception exc = new Exception();
                    Log.e("GmsClientSupervisor", sb.toString(), exc);
                    ComponentName componentName = connectionState.componentName;
                    if (componentName == null) {
                        Objects.requireNonNull(connectionKey2);
                        componentName = null;
                    }
                    // Without a component name, one is built from the key's action with the class
                    // name "unknown" so the disconnect callback still gets a non-null name.
                    if (componentName == null) {
                        String str = connectionKey2.action;
                        Objects.requireNonNull(str, "null reference");
                        componentName = new ComponentName(str, "unknown");
                    }
                    connectionState.onServiceDisconnected(componentName);
                }
            }
            return true;
        }
    }
}
