package api.internal.signin;

import lib.play.services.common.base.LifecycleState;

import androidx.collection.ArraySet;

/**
 * Lifecycle callback that asks its {@link ConnectionClient} to flush while keys are pending and
 * detaches from the client when destroyed.
 */
public final class ConnectionlessLifecycleHelper extends LifecycleCallback {
  public final ArraySet<PendingKey<?>> pending = new ArraySet<>(0);
  public final ConnectionClient client;

  public ConnectionlessLifecycleHelper(
      AppUtils fragment, ConnectionClient client, LifecycleState googleApiAvailability) {
    super(fragment, googleApiAvailability);
    this.client = client;
    // client is already set, so callbacks from the fragment can use it.
    fragment.addCallback("ConnectionlessLifecycleHelper", this);
  }

  @Override
  public final void onStop() {
    mStarted = false;
    {
      if (!pending.isEmpty()) {
        // With nothing pending the client is not asked to flush.
        client.flush(this);
      }
    }
  }

  @Override
  public final void onStart() {
    mStarted = true;
    {
      if (!pending.isEmpty()) {
        client.flush(this);
      }
    }
  }

  @Override
  public final void onDestroy() {
    mStarted = false;
    // Detach from the client only if it still refers to this helper.
    synchronized (ConnectionClient.lock) {
      if (client.lifecycleHelper == this) {
        client.lifecycleHelper = null;
        client.pendingKeys.clear();
      }
    }
  }
}
