/*
 * Base for clients of a bound service. The constructor wraps both listeners, fetches one
 * process-wide ConnectionManager2 and passes them, with the options' class name, to
 * ConnectionManager. It then keeps the account and the combined scope set from ConnectionOptions.
 * The shared manager is created once under a lock and reused by every later client. All scope
 * getters return the stored set, except getRequiredScopes, which reports it only while connected.
 */
package account.parcel;

import android.accounts.Account;
import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

import account.ClientDefaults;
import com.google.android.gms.common.api.Api;
import account.api.internal.ConnectionCallbackListener;
import api.internal.signin.ConnectionFailedListener;

public abstract class AbstractServiceClient<T extends IInterface> extends ConnectionManager<T> implements Api.ConnectionCallbacks
{
    public final Account account;
    public final Set<Scope> scopes;

    public AbstractServiceClient(Context context,
            Looper looper,
            int phase,
            ConnectionOptions builderOptions,
            ConnectionCallbackListener callbackListener,
            ConnectionFailedListener connectionFailedListener)
    {
        // Arguments are evaluated before the superclass runs, so a null listener fails here with a
        // NullPointerException carrying "null reference", and a null builderOptions fails on its
        // field read.
        super(context, looper, obtainManager(context), ClientDefaults.DEFAULT_CLIENT, phase,
                new CallbackHolder(Objects.requireNonNull(callbackListener, "null reference")),
                new ListenerHolder(Objects.requireNonNull(connectionFailedListener, "null reference")),
                builderOptions.className);
        account = builderOptions.account;

        final Set<Scope> allScopes = builderOptions.allScopes;
        for (Scope scope : allScopes) {
            if (!allScopes.contains(scope)) {
                throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
            }
        }
        scopes = allScopes;
    }

    // lazily creates the shared supervisor bound to the application context and main looper
    private static ConnectionManager2 obtainManager(Context context) {
        synchronized (ConnectionManager2.LOCK) {
            if (ConnectionManager2.instance == null) {
                // The shared instance is built from the application context and main looper, so it
                // does not depend on which caller's context created it.
                ConnectionManager2.instance = new ConnectionManager2(context.getApplicationContext(),
                        context.getMainLooper());
            }
        }
        return ConnectionManager2.instance;
    }

    @Override
    public Set<Scope> getRequiredScopes() {
        // Before a connection exists this yields an empty set, not the stored scopes.
        return isConnected() ? scopes : Collections.emptySet();
	}

    @Override
    public final Account getAccount() {
        return account;
    }

    @Override
    public final Executor getExecutor() {
        return null;
    }

    @Override
    public final Set<Scope> getScopes() {
        return scopes;
    }
}
