/*
 * Binder interface for a map marker's visibility, position, z-index and identity check. Every call
 * can throw RemoteException when the remote side fails.
 */
package app.maps.model.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Internal interface for RPC MarkerDelegate.
 */
public interface MarkerDelegate extends IInterface {

    void setVisible(boolean visible) throws RemoteException;

    LatLng getPosition() throws RemoteException;

    void setPosition(LatLng position) throws RemoteException;

    boolean isSameAs(MarkerDelegate delegate) throws RemoteException;

    int getZIndex() throws RemoteException;
}
