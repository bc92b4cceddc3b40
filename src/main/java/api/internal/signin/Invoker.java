package api.internal.signin;

/**
 * Operation that takes a client and a result holder and returns nothing.
 */
public interface Invoker<T, U> {

  /**
   * Invokes the operation on client, with the result being set into resultHolder.
   */
  void invoke(T client, U resultHolder);

}
