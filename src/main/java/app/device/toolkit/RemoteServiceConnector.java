/*
 * Binds to an Android service, turns the binder into a typed handle through createService, and
 * tracks the connection with volatile flags. bind runs under a lock, drops any earlier connection
 * and requests a new one. It can then busy-wait until a callback clears connecting or a timeout
 * passes. Actions queued in pendingActions run in queue order once the service connects, and
 * getService returns the handle only while connected.
 */
package app.device.toolkit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeoutException;

public abstract class RemoteServiceConnector<T> {

    public final Context context;

    public T service;

    public volatile boolean connected;

    public volatile boolean connecting;

    public ServiceConnection connection;

    public abstract T createService(ComponentName name, IBinder service);


    public Queue<Runnable> pendingActions = new ConcurrentLinkedQueue<>();
    public Object lock = new Object();


    /**
     * Keeps the application context so the connector does not hold on to an activity.
     */
    public RemoteServiceConnector(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Calls bind with no wait on a new thread; the outcome shows up later in the connection flags.
     */
    public void bindAsync(final Intent intent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                bind(intent, 0);
            }
        }).start();
    }

    /**
     * @param intent  intent of the service to bind
     * @param timeout time in milliseconds to wait for the connection; 0 or less returns without waiting
     * */
    public boolean bind(final Intent intent, long timeout) {
        // The lock serializes bind calls. When already connected, bind returns true at once
        // without rebinding.
        synchronized (lock) {
            if (connected) {
                return true;
            }
            this.connecting = true;
            this.connected = false;
            // The old connection is unbound before a new one replaces it. An
            // IllegalArgumentException, thrown when it is not registered, is only logged.
            if (this.connection != null) {
                try {
                    context.getApplicationContext().unbindService(this.connection);
                } catch (IllegalArgumentException e) {
                    Log.w("RemoteInvoker", "Previous service connection was not registered.");
                }
            }
            this.connection = new ServiceConnection() {

                @Override
                public void onBindingDied(ComponentName name) {
                    Log.i("RemoteInvoker", name.getClassName() + " onBindingDied.");
                    connected = false;
                    connection = null;
                    service = null;
                    connecting = false;
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
                    Log.i("RemoteInvoker", name.getClassName() + " onServiceConnected.");
                    // connected is set before the queued actions run, so those actions can use
                    // getService.
                    service = createService(name, serviceBinder);
                    connected = true;
                    connecting = false;
                    if (pendingActions != null) {
                        while (!pendingActions.isEmpty()) {
                            Runnable action = pendingActions.poll();
                            if (action != null) {
                                Log.i("RemoteInvoker", "Execute temp action...");
                                action.run();
                            }
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.i("RemoteInvoker", name.getClassName() + " onServiceDisconnected.");
                    connected = false;
                    connection = null;
                    service = null;
                    connecting = false;
                }
            };
            try {
                Log.i("RemoteInvoker", "Service[" + intent.getAction() + "] connecting...");
                context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
                // The wait spins on connecting, which only the connection callbacks or the failure
                // path clear. bindService delivers its callbacks on the main thread, so a waiting
                // bind called there cannot see them and runs into the timeout. Example: with
                // timeout 3000 and no callback within 3000 ms, bind returns false.
                if (timeout > 0) {
                    long time = System.currentTimeMillis();
                    while (connecting) {
                        long elapsed = System.currentTimeMillis() - time;
                        if (elapsed >= timeout) {
                            // Caught below: bind returns false and connecting is cleared. The bind
                            // request stays active, so the callback can still arrive later, until
                            // the next bind unbinds it.
                            throw new TimeoutException("Service connect timeout(" + timeout + ").");
                        }
                    }
                    Log.i("RemoteInvoker", "Service[" + intent.getAction() + "] connected.");
                }
            } catch (Exception e) {
                connecting = false;
                Log.e("RemoteInvoker", "Service[" + intent.getAction() + "] connect fail.");
                e.printStackTrace();
            }
            // With timeout 0 this is usually false, because the callback has not arrived yet.
            return connected;
        }
    }


    /**
     * Returns null, with an error log, until onServiceConnected has run, and again after a
     * disconnect or a dead binding.
     */
    public T getService() {
        if (connected) {
            return service;
        }
        Log.e("RemoteInvoker", "Service unconnected.");
        return null;
    }

}
