/*
 * Declares the remote call that builds a camera update centered on a coordinate at a zoom level.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import app.lifecycle.ObjectWrapper;

import com.google.android.gms.maps.model.LatLng;

public interface CameraUpdateFactoryDelegate extends IInterface {
	ObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException;
}
