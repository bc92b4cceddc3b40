/*
 * Base for calls that run against a GmsClient and finish a TaskCompletionSource of Boolean. The
 * shared active flag starts true, RemoveCompleter.onRemoved clears it, and RemoveCall.invoke does
 * nothing once it is false.
 */
package app.location.callback;

import api.internal.signin.Invoker;
import app.lib.gms.client.internal.location.GmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class ListenerBase implements Invoker<GmsClient, TaskCompletionSource<Boolean>> {
    public boolean active;

    public ListenerBase() {
        super();
        this.active = true;
    }

}
