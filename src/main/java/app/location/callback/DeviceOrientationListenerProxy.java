/*
 * Binder proxy for the device orientation listener interface; it adds no calls, so it only carries
 * the descriptor that ProxyBase writes as each request's interface token.
 */
package app.location.callback;

import android.os.IBinder;

import app.maps.model.internal.ProxyBase;

public final class DeviceOrientationListenerProxy extends ProxyBase implements LocationCallbackBaseInterface {
    public DeviceOrientationListenerProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.location.IDeviceOrientationListener");
    }
}
