package api.internal.signin;

import com.google.android.gms.common.Feature;

/**
 *  Holds the data for a listener registration.
 */
public abstract class ListenerRegistration<A, L> {

  /** Holds the listener. */
  public final ListenerHolder<L> listenerHolder;

  /** The features given for the registration. */
  public final Feature[] features;

  /** Whether features are resolved automatically. */
  public final boolean autoResolve;

  /** The feature version. */
  public final int minVersion;

  /**
   * Creates a new instance.
   *
   * @param listenerHolder    the {@link ListenerHolder} to be held
   * @param features          the features given for the registration
   * @param autoResolve       whether features are resolved automatically
   * @param minVersion        the feature version
   */
  public ListenerRegistration(
      ListenerHolder<L> listenerHolder, Feature[] features, boolean autoResolve, int minVersion) {
    // Arguments are stored as passed, without null checks. The features array is not copied, so
    // later changes to it show here.
    this.listenerHolder = listenerHolder;
    this.features = features;
    this.autoResolve = autoResolve;
    this.minVersion = minVersion;
  }

}
