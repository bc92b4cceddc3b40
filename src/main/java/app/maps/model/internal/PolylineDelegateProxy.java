/*
 * Client-side polyline proxy. It works like the marker proxy but uses its own descriptor and its
 * own transaction codes. For example, getZIndex uses 16 here but 17 for markers, so codes can't be
 * copied between the two.
 */
package app.maps.model.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for PolylineDelegate RPC binder.
 */
public final class PolylineDelegateProxy extends ProxyBase implements PolylineDelegate {

    public PolylineDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IPolylineDelegate");
    }

    @Override
    public final void remove() throws RemoteException {
        // remove carries only the interface token and expects no reply value; transactVoid
        // recycles both Parcels.
        final Parcel data = newRequest();
        transactVoid(1, data);
    }

    @Override
    public final boolean isSameAs(final PolylineDelegate other) throws RemoteException {
        final Parcel data = newRequest();
        ParcelUtils.writeInterface(data, other);
        // The other polyline, which may be null, is written as an interface. The remote side
        // answers with an int, and any nonzero value means the two are the same polyline.
        final Parcel reply = transactAndRead(15, data);
        final boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public final int getZIndex() throws RemoteException {
        final Parcel reply = transactAndRead(16, newRequest());
        final int result = reply.readInt();
        reply.recycle();
        return result;
    }
}
