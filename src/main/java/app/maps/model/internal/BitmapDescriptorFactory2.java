/*
 * Binder interface for creating a bitmap descriptor from an int, returned as an object wrapper.
 */
package app.maps.model.internal;

import android.os.IInterface;
import android.os.RemoteException;

import app.lifecycle.ObjectWrapper;

/**
 * Internal interface for RPC BitmapDescriptorFactory.
 */
public interface BitmapDescriptorFactory2 extends IInterface {

    ObjectWrapper newBitmapDescriptor(int width) throws RemoteException;
}
