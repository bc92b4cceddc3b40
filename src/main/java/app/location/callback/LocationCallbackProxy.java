/*
 * Client-side binder proxy tagged with the ILocationCallback descriptor, the same one
 * LocationCallbackStub registers.
 */
package app.location.callback;

import android.os.IBinder;

import app.maps.model.internal.ProxyBase;

public final class LocationCallbackProxy extends ProxyBase implements LocationCallbackInterface {
   public LocationCallbackProxy(IBinder binder) {
       super(binder, "com.google.android.gms.location.ILocationCallback");
   }

}
