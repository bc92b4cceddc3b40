package api.internal.signin;

/**
 * Holds the key of a listener.
 */
public abstract class ListenerKeyHolder<A, L> {

  /**
   * The key that identifies the listener.
   */
  public final ListenerHolder.ListenerKey<L> listenerKey;

  /**
   * The key is stored as given, with no null check.
   */
  public ListenerKeyHolder(ListenerHolder.ListenerKey<L> listenerKey) {
    this.listenerKey = listenerKey;
  }

}
