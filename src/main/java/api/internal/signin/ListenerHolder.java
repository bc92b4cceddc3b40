package api.internal.signin;

import android.os.Looper;

import app.services.executor.HandlerExecutor;
import app.location.parcel.ParcelReader;

import java.util.concurrent.Executor;

/**
 *  Holder for a listener object.
 *
 *  The listener is held by a strong reference and notified through an executor bound to the
 *  given looper.
 */
public final class ListenerHolder<L> {
  /**
   * Deliveries go through this executor, so listeners are always called on the given looper's
   * thread, never on the caller's.
   */
  public final Executor executor;
  public volatile L listener;
  public volatile ListenerKey<L> key;

  /** Constructs a new instance of {@link ListenerHolder} wrapping a listener object. */
  public ListenerHolder(Looper looper, L listener, String listenerType) {
    this.executor = new HandlerExecutor(looper);
    // The checks run before the fields are set, so a null listener or an empty type fails
    // construction.
    ParcelReader.checkNotNull(listener, "Listener must not be null");
    this.listener = listener;
    ParcelReader.checkNotEmpty(listenerType);
    this.key = new ListenerKey<>(listener, listenerType);
  }

  /** Posts a {@link DeliverResultRunnable} for the given notifier on the executor. */
  public void notifyListener(Notifier<? super L> notifier) {
    ParcelReader.checkNotNull(notifier, "Notifier must not be null");
    // Returns at once; the notifier runs later on the looper's thread.
    executor.execute(new DeliverResultRunnable(this, notifier));
  }

  public interface Notifier<L> {
    void notifyListener(L listener);

    void onNotifyFailed();
  }

  /**
   * Stores both the object and the name of the listener.
   *
   * Two keys are equal when they hold the same listener instance and equal type names.
   */
  public static final class ListenerKey<L> {

    public final L listener;

    public final String listenerType;

    public ListenerKey(L listener, String listenerType) {
      this.listener = listener;
      this.listenerType = listenerType;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof ListenerKey)) {
        return false;
      }

      ListenerKey<?> that = (ListenerKey<?>) o;
      // Listeners are compared by identity, so two equal but distinct listener objects give
      // different keys.
      return listener == that.listener && listenerType.equals(that.listenerType);
    }

    @Override
    public int hashCode() {
      // Uses the identity hash so that it agrees with the == test in equals.
      return 31 * System.identityHashCode(listener) + listenerType.hashCode();
    }
  }
}
