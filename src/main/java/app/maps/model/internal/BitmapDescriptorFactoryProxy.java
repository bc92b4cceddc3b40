/*
 * Client-side proxy for the bitmap descriptor factory. It sends the int as a transaction and turns
 * the returned binder into an ObjectWrapper.
 */
package app.maps.model.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.lifecycle.ObjectWrapper;

public final class BitmapDescriptorFactoryProxy extends ProxyBase implements BitmapDescriptorFactory2 {

    public BitmapDescriptorFactoryProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }

    @Override
    public final ObjectWrapper newBitmapDescriptor(int index) throws RemoteException {
        final Parcel data = newRequest();
        data.writeInt(index);
        // transactAndRead has already recycled the request. On success the reply belongs to this
        // method, which recycles it once the binder is read.
        Parcel reply = transactAndRead(1, data);
        ObjectWrapper result = ObjectWrapper.ObjectWrapperStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
