package app.lifecycle;

import android.os.IBinder;

import app.client.core.support.internal.base.BinderProxyBase;

public final class ObjectWrapperProxy extends BinderProxyBase implements ObjectWrapper {
    public ObjectWrapperProxy(IBinder remote) {
        // Must use the same descriptor as ObjectWrapperStub, or transactions will not match.
        super(remote, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
