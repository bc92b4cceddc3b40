package app.location.callback;

import android.os.IBinder;

import app.location.internal.service.BinderProxy;

public final class LocationCallbackProxy extends BinderProxy implements LocationCallbackInterface {
   public LocationCallbackProxy(IBinder binder) {
       // This descriptor must match the one LocationCallbackStub passes to its superclass.
       super(binder, "com.google.android.gms.location.ILocationCallback");
   }

}
