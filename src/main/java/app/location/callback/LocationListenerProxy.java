/*
 * Client-side binder proxy bound to the ILocationListener descriptor; it adds no calls beyond
 * those of ProxyBase.
 */
package app.location.callback;

import android.os.IBinder;

import app.maps.model.internal.ProxyBase;

public final class LocationListenerProxy extends ProxyBase implements LocationListenerInterface {
   public LocationListenerProxy(IBinder binder) {
      super(binder,"com.google.android.gms.location.ILocationListener");
   }
}
