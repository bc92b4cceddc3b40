package app.lifecycle;

import android.os.IBinder;
import android.os.IInterface;

import app.maps.model.internal.BinderStub;

public interface ObjectWrapper extends IInterface {

    abstract class ObjectWrapperStub extends BinderStub implements ObjectWrapper {
        public ObjectWrapperStub() {
            // This descriptor must match the one in asInterface and ObjectWrapperProxy.
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder binder) {
            // A null binder gives null rather than a proxy.
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
                // Same-process binders return their local object; others go through a proxy.
                return (localInterface instanceof ObjectWrapper) ? (ObjectWrapper) localInterface : new ObjectWrapperProxy(binder);
            }
        }
    }
}
