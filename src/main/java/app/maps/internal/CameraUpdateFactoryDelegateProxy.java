/*
 * Client-side proxy that writes a coordinate and zoom into a request parcel, sends it over the
 * binder and returns the camera update taken from the reply.
 */
package app.maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.lifecycle.ObjectWrapper;
import app.maps.model.internal.ParcelUtils;
import app.maps.model.internal.ProxyBase;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactoryDelegateProxy extends ProxyBase implements CameraUpdateFactoryDelegate {
	public CameraUpdateFactoryDelegateProxy(IBinder binder) {
		super(binder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
	}

	@Override
	public final ObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException {
		Parcel request = newRequest();
		ParcelUtils.writeParcelable(request, latLng);
		request.writeFloat(zoom);
		// Code 9 selects the remote method; the binder in the reply is turned into an
		// ObjectWrapper before the reply parcel is recycled.
		Parcel reply = transactAndRead(9, request);
		IBinder binder = reply.readStrongBinder();
		ObjectWrapper cameraUpdate = ObjectWrapper.ObjectWrapperStub.asInterface(binder);
		reply.recycle();
		return cameraUpdate;
	}
}
