/*
 * Fills the GoogleApiClient.Client and ServiceConnection roles with no service behind them. The
 * scope, feature, version, descriptor, binder and sign-in queries return empty, false, zero or
 * null values, and setScopes and connect do nothing. The disconnect, connection-state, account,
 * service-binding and remote-service methods throw.
 */
package api.internal.signin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.common.api.Scope;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.GoogleApiClient;
import account.parcel.ConnectionManager.ConnectionCallbacks;
import account.parcel.ConnectionManager.ServiceRequest;
import account.parcel.IAccountAccessor;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

/** Stub {@link GoogleApiClient.Client}: connection calls throw, the other queries return empty values. */
public final class NullClient implements GoogleApiClient.Client, ServiceConnection {

  @Override
  public final Set<Scope> getScopes() {
    return Collections.emptySet();
  }

  @Override
  public final void setScopes(IAccountAccessor iAccountAccessor, Set<Scope> set) {}

  @Override
  public final boolean requiresSignIn() {
    return false;
  }

  @Override
  public final void connect(ConnectionCallbacks connectionCallbacks) {}

  @Override
  public final void disconnect(String s) {
    Thread.currentThread();
    // throw null raises a NullPointerException, so callers of disconnect, isConnected,
    // isConnecting and getRemoteService get that exception rather than a result.
    throw null;
  }

  @Override
  public final boolean isConnected() {
    Thread.currentThread();
    throw null;
  }

  @Override
  public final boolean isConnecting() {
    Thread.currentThread();
    throw null;
  }

  @Override
  public final Feature[] getAvailableFeatures() {
    // A new zero-length array, so no feature is ever reported as available.
    return new Feature[0];
  }

  @Override
  public final String getAccountName() {
    // requireNonNull on null already throws a NullPointerException carrying "null reference", so
    // the throw on the next line is never reached.
    Objects.requireNonNull(null, "null reference");
    throw null;
  }

  @Override
  public final int getMinApkVersion() {
    return 0;
  }

  @Override
  public final String getServiceDescriptor() {
    return null;
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentName) {
    throw null;
  }

  @Override
  public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    throw null;
  }

  @Override
  public final void getRemoteService(ServiceRequest ser) {
    Thread.currentThread();
    throw null;
  }

  @Override
  public final boolean isBinderAvailable() {
    return false;
  }
}
