package app.maps.model.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for the server side of a Binder interface. Transaction codes in the user range are checked against the
 * interface token before being passed on to {@link #onTransactInternal}.
 */
public class BinderStub extends Binder implements IInterface {

    public BinderStub(final String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    /**
     * Subclasses override this to dispatch codes. The base version throws NullPointerException.
     */
    public boolean onTransactInternal(int code, final Parcel data, final Parcel reply, final int flags) {
        throw null;
    }

    @Override
    public final boolean onTransact(int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        // 0xffffff is the top of the user code range.
        if (code > 0xffffff) {
            // codes above the user range are system transactions
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // check the caller's interface token
            data.enforceInterface(getInterfaceDescriptor());
        }
        // Reached for user codes after the token check, and for system codes Binder did not
        // handle. Those system codes skip the token check.
        return onTransactInternal(code, data, reply, flags);
    }
}
