/*
 * Disconnects the client of the RequestContext reached through SignOutCallbacks, giving a sign-out
 * reason.
 */
package api.internal.signin;

import com.google.android.gms.common.api.GoogleApiClient;

/** Disconnects the owner's client because it was signed out. */
public final class SignOutRunnable implements Runnable {
  public final SignOutCallbacks signOutCallbacks;

  public SignOutRunnable(SignOutCallbacks signOutCallbacks) {
    this.signOutCallbacks = signOutCallbacks;
  }

  @Override
  public final void run() {
    GoogleApiClient.Client connectionClient = this.signOutCallbacks.owner.client;
    // The reason is the client's class name plus the sign-out text, e.g. "Foo disconnecting
    // because it was signed out."
    connectionClient.disconnect(
        connectionClient.getClass().getName().concat(" disconnecting because it was signed out."));
  }

}
