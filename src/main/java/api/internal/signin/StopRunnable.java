/*
 * Lets RequestContext.onStop be handed to anything that runs a Runnable, deferring the call.
 */
package api.internal.signin;

/** Runs {@link RequestContext#onStop()} when executed. */
public final class StopRunnable implements Runnable {
  public final RequestContext owner;

  public StopRunnable(RequestContext owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.onStop();
  }

}
