/*
 * Static helper that binds a service, plus an unbind method. Binding uses the executor-taking
 * bindService overload on API 29 and later when an executor is given, and the plain overload
 * otherwise. Unbinding ignores IllegalArgumentException, IllegalStateException and
 * NoSuchElementException thrown by unbindService.
 */
package app.services.binding;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

public class ServiceBinder {
    public static final Object LOCK = new Object();

    @Nullable
    public static volatile ServiceBinder instance;
    public ConcurrentHashMap<ServiceConnection, ServiceConnection> connections = new ConcurrentHashMap<>();

    public static final boolean bindService(Context context, Intent service, ServiceConnection conn, int flags, @Nullable Executor executor) {
        // The overload taking an executor is only available from API 29 on
        if (Build.VERSION.SDK_INT >= 29 && executor != null) {
            // Returns the framework's result, which is false when the bind could not be made.
            return context.bindService(service, flags, executor, conn);
        } else {
            return context.bindService(service, conn, flags);
        }
    }

    public void unbind(Context context, ServiceConnection connection) {
        // Swallowed failures mean callers cannot tell whether the unbind took effect.
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException ignored) {
        } catch (IllegalStateException ignored) {
        } catch (NoSuchElementException ignored) {
        }
    }
}
