package api.internal.signin;

import com.google.android.gms.common.ConnectionResult;

/** Interface for implementations that receive notifications of connection failure */
public interface ConnectionFailedListener {

  /** Called on failed connection with ConnectionResult. */
  void onConnectionFailed(ConnectionResult result);
}
