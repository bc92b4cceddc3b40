package app.location.callback;

import android.os.IBinder;

import app.lib.gms.client.internal.location.ListenerProxy;

public final class DeviceOrientationListenerProxy extends ListenerProxy implements LocationCallbackBaseInterface {
    public DeviceOrientationListenerProxy(final IBinder binder) {
        // The token must match the remote orientation listener interface exactly.
        super(binder, "com.google.android.gms.location.IDeviceOrientationListener");
    }
}
