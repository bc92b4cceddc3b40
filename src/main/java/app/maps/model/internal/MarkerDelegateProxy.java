/*
 * Client-side marker proxy. Each method builds a request that starts with the interface token,
 * sends it under a fixed transaction code and reads any reply. A reply Parcel is recycled once its
 * value has been read. The codes must match the ones the remote marker implementation dispatches
 * on, and they are numbered independently of the polyline codes.
 */
package app.maps.model.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Proxy for MarkerDelegate RPC binder.
 */
public final class MarkerDelegateProxy extends ProxyBase implements MarkerDelegate {

    public MarkerDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
    }

    @Override
    public final LatLng getPosition() throws RemoteException {
        // The request is recycled inside transactAndRead. The reply is not, so the recycle below
        // is required after the LatLng is read.
        final Parcel reply = transactAndRead(4, newRequest());
        final LatLng result = ParcelUtils.readParcelable(reply, LatLng.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void setPosition(final LatLng position) throws RemoteException {
        final Parcel data = newRequest();
        ParcelUtils.writeParcelable(data, position);
        transactVoid(3, data);
    }

    @Override
    public final void setVisible(boolean visible) throws RemoteException {
        final Parcel data = newRequest();
        // Booleans travel as ints: 1 for true and 0 for false.
        data.writeInt(visible ? 1 : 0);
        transactVoid(9, data);
    }

    @Override
    public final boolean isSameAs(final MarkerDelegate other) throws RemoteException {
        final Parcel data = newRequest();
        ParcelUtils.writeInterface(data, other);
        // The other marker goes into the request as an interface. The remote side answers with an
        // int, and any nonzero value means the two refer to the same marker.
        final Parcel reply = transactAndRead(16, data);
        final boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public final int getZIndex() throws RemoteException {
        final Parcel reply = transactAndRead(17, newRequest());
        final int result = reply.readInt();
        reply.recycle();
        return result;
    }
}
