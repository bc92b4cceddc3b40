/*
 * Client-side proxy that converts between coordinates and screen points over the binder: code 2
 * maps a coordinate to a wrapped screen point, and code 1 maps a wrapped point back to a
 * coordinate.
 */
package app.maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.lifecycle.ObjectWrapper;
import app.maps.model.internal.ParcelUtils;
import app.maps.model.internal.ProxyBase;

import com.google.android.gms.maps.model.LatLng;

public final class ProjectionDelegateProxy extends ProxyBase implements ProjectionDelegate {
	public ProjectionDelegateProxy(IBinder binder) {
		super(binder, "com.google.android.gms.maps.internal.IProjectionDelegate");
	}

	@Override
	public final ObjectWrapper toScreenLocation(LatLng latLng) throws RemoteException {
		Parcel request = newRequest();
		ParcelUtils.writeParcelable(request, latLng);
		Parcel reply = transactAndRead(2, request);
		IBinder binder = reply.readStrongBinder();
		// Each method recycles the reply only after reading its result from it.
		ObjectWrapper wrapper = ObjectWrapper.ObjectWrapperStub.asInterface(binder);
		reply.recycle();
		return wrapper;
	}

	@Override
	public final LatLng fromScreenLocation(ObjectWrapper wrapper) throws RemoteException {
		Parcel request = newRequest();
		// The screen point goes through writeRemoteWrapper because it is an ObjectWrapper rather
		// than a parcelable.
		ParcelUtils.writeRemoteWrapper(request, wrapper);
		Parcel reply = transactAndRead(1, request);
		LatLng point = ParcelUtils.readParcelable(reply, LatLng.CREATOR);
		reply.recycle();
		return point;
	}

}
