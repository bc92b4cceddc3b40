package api.internal.signin;

import account.parcel.ConnectionManager.ConnectionCallbacks;

/**
 * Connection callbacks that keep a reference to their {@link RequestContext}.
 */
public final class SignOutCallbacks implements ConnectionCallbacks {
  /**
   * Only stores the owner; SignOutRunnable reaches owner.client through it.
   */
  public final RequestContext owner;

  public SignOutCallbacks(RequestContext owner) {
    this.owner = owner;
  }
}
