/*
 * Server-side base for markers. Its constructor attaches the marker descriptor that
 * BinderStub.onTransact checks against each incoming token. asInterface converts a binder into the
 * most direct MarkerDelegate available.
 */
package app.maps.model.internal;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Server stub for MarkerDelegate RPC binder.
 */
public abstract class MarkerDelegateStub extends BinderStub implements MarkerDelegate {

    protected MarkerDelegateStub() {
        super("com.google.android.gms.maps.model.internal.IMarkerDelegate");
    }

    public static MarkerDelegate asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A binder from this process returns its own object, so calls skip parceling. Otherwise
        // the result is a MarkerDelegateProxy that sends them across the binder.
        final IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
        if (local instanceof MarkerDelegate) {
            return (MarkerDelegate) local;
        } else {
            return new MarkerDelegateProxy(binder);
        }
    }
}
