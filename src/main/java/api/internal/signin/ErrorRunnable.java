package api.internal.signin;

/** Passes the error code to {@link RequestContext#handleError(int)} when executed. */
public final class ErrorRunnable implements Runnable {
  public final RequestContext owner;
  /**
   * The code is fixed at construction, so each runnable reports one error.
   */
  public final int errorCode;

  public ErrorRunnable(RequestContext owner, int errorCode) {
    this.owner = owner;
    this.errorCode = errorCode;
  }

  @Override
  public final void run() {
    this.owner.handleError(this.errorCode);
  }

}
