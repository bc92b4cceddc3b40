/*
 * Declares remote conversions between map coordinates and screen points, where screen points
 * travel wrapped in ObjectWrapper.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import app.lifecycle.ObjectWrapper;

import com.google.android.gms.maps.model.LatLng;

public interface ProjectionDelegate extends IInterface {
	LatLng fromScreenLocation(ObjectWrapper screenWrapper) throws RemoteException;
	ObjectWrapper toScreenLocation(LatLng latLng) throws RemoteException;
}
