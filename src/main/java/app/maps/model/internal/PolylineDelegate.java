/*
 * Binder interface for removing a polyline, comparing it with another one (which may be null) and
 * reading its z-index.
 */
package app.maps.model.internal;

import android.os.IInterface;
import android.os.RemoteException;

import javax.annotation.Nullable;

/**
 * Internal interface for RPC PolylineDelegate.
 */
public interface PolylineDelegate extends IInterface {

    void remove() throws RemoteException;

    boolean isSameAs(@Nullable PolylineDelegate delegate) throws RemoteException;

    int getZIndex() throws RemoteException;
}
