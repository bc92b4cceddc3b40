package api.internal.signin;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Collects the register and unregister invokers of a listener together with its holder.
 */
public class RegistrationBuilder<A, L> {
  public ListenerHolder<L> listenerHolder;
  public Invoker<A, TaskCompletionSource<Void>> registerMethod;
  public Invoker<A, TaskCompletionSource<Boolean>> unregisterMethod;

  /**
   * Fields are public and unchecked, and featureVersion is 0 until set.
   */
  public int featureVersion;

}
