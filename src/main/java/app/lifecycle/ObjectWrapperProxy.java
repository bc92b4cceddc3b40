package app.lifecycle;

import android.os.IBinder;

import app.maps.model.internal.ProxyBase;

public final class ObjectWrapperProxy extends ProxyBase implements ObjectWrapper {
    public ObjectWrapperProxy(IBinder remote) {
        // Must use the same descriptor as ObjectWrapperStub, or transactions will not match.
        super(remote, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
