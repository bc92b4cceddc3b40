package api.internal.signin;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.location.parcel.ParcelReader;

/**
 * A task-based call together with the features it requires.
 *
 * @param <ResultT> the type returned by this method
 */
public abstract class TaskApiCall<A, ResultT> {
  public final boolean autoResolve;
  public final Feature[] features;
  public final int featureVersion;

  /**
   * @param features An optional array of {@link Feature}s required for this method.
   * @param autoResolve Whether features are resolved automatically; only kept when
   *     {@code features} is not null.
   * @param featureVersion the feature version of the methods in this call.
   */
  public TaskApiCall(Feature[] features, boolean autoResolve, int featureVersion) {
    this.features = features;
    // Without features, autoResolve is always false, whatever the caller passed.
    this.autoResolve = features != null && autoResolve;
    this.featureVersion = featureVersion;
  }

  /** Builder for {@link TaskApiCall}. */
  public static class Builder<A, ResultT> {

    /**
     * Defaults: autoResolve true and featureVersion 0. An unset builder still gets autoResolve
     * false, because features is null.
     */
    public boolean autoResolve = true;
    public Feature[] features;
    public Invoker<A, TaskCompletionSource<ResultT>> execute;
    public int featureVersion = 0;

    /**
     * Construct a {@link TaskApiCall} based on previously supplied parameters.
     * An {@code execute} invoker is required.
     */
    public TaskApiCall<A, ResultT> build() {
      // A missing execute invoker fails here, before any call is built.
      ParcelReader.checkState(execute != null, "execute parameter required");
      return new RegisterCallWithFeatures(this, features, autoResolve, featureVersion);
    }

  }

}
