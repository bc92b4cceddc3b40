package api.internal.signin;

import lib.play.services.common.base.ConnectionEvent;

/** Interface for implementations that receive notifications of connection failure */
public interface ConnectionFailedListener {

  /** Called on failed connection with ConnectionEvent. */
  void onConnectionFailed(ConnectionEvent result);
}
