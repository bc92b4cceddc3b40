package app.location.callback;

import android.os.IBinder;

import app.location.internal.service.BinderProxy;

public final class LocationListenerProxy extends BinderProxy implements LocationListenerInterface {
   /**
    * Caller-side wrapper bound to the location listener interface descriptor.
    */
   public LocationListenerProxy(IBinder binder) {
      super(binder,"com.google.android.gms.location.ILocationListener");
   }
}
