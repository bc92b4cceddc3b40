package app.maps.model.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.function.Function;

/**
 * Base Binder proxy for interface RPC.
 */
public class ProxyBase implements IInterface {

    /**
     * Interface token written at the head of every request; it must match the remote descriptor
     * exactly.
     */
    public final String descriptor;
    public final IBinder binder;

    public ProxyBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * Every request starts with the interface token. The receiving stub's enforceInterface rejects
     * a parcel that lacks it.
     */
    public final Parcel newRequest() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(descriptor);
        return obtain;
    }

    /**
     * The caller owns the returned reply and must recycle it. The request parcel is recycled here
     * on every path.
     */
    public final Parcel transactAndRead(final int code, final Parcel data) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            // The reply is only handed back on success, so a failure releases it before
            // rethrowing.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    /**
     * For calls with no result: both parcels are recycled whatever the outcome.
     */
    public final void transactVoid(final int code, final Parcel data) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * The binder a reply carries, as the caller's interface: null stays null, a binder of this
     * process gives its own object, any other goes through the proxy made for it. The reply is
     * recycled here.
     */
    public static <T> T readInterface(Parcel reply, String descriptor, Class<T> type, Function<IBinder, T> proxy) {
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        return asInterface(binder, descriptor, type, proxy);
    }

    /** The binder as the caller's interface (see readInterface). */
    public static <T> T asInterface(IBinder binder, String descriptor, Class<T> type, Function<IBinder, T> proxy) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(descriptor);
        return type.isInstance(local) ? type.cast(local) : proxy.apply(binder);
    }
}
