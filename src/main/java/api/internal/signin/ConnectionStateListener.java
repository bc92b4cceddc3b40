/*
 * Relays each StateTracker change to the ConnectionClient's handler thread as message 1 with the
 * boxed flag.
 */
package api.internal.signin;

import android.os.Handler;

/**
 * Forwards state changes to the client's handler as message 1.
 */
public final class ConnectionStateListener implements StateTracker.Listener {
  public final ConnectionClient client;

  public ConnectionStateListener(ConnectionClient client) {
    this.client = client;
  }

  @Override
  public final void onStateChanged(boolean enabled) {
    {
      Handler handler = client.handler;
      // obtainMessage targets this handler, so the flag is read later on its looper thread.
      handler.sendMessage(
          handler.obtainMessage(1, Boolean.valueOf(enabled)));
    }
  }

}
