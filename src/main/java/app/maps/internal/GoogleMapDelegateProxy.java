/*
 * Turns calls on the map into binder transactions against the remote IGoogleMapDelegate. Each
 * method builds a request with newRequest, writes its arguments in the order the remote side reads
 * them, and sends it under a fixed transaction code. Methods with a result take the reply from
 * transactAndRead and either read a parcelable from it or turn the binder it carries into a
 * caller-side delegate.
 */
package app.maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import app.lifecycle.ObjectWrapper;
import app.maps.model.internal.MarkerDelegate;
import app.maps.model.internal.MarkerDelegateStub;
import app.maps.model.internal.ParcelUtils;
import app.maps.model.internal.PolylineDelegate;
import app.maps.model.internal.PolylineDelegateProxy;
import app.maps.model.internal.ProxyBase;

/**
 * Caller side of the remote map: each method is one transaction on the map's binder.
 */
public final class GoogleMapDelegateProxy extends ProxyBase implements GoogleMapDelegate {
	public GoogleMapDelegateProxy(IBinder binder) {
		super(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
	}

	@Override
	public final CameraPosition getCameraPosition() throws RemoteException {
		// Code 1 takes no arguments; the reply is recycled only after the CameraPosition has been
		// read from it, because a recycled parcel goes back to the pool and must not be read
		// again.
		Parcel reply = transactAndRead(1, newRequest());
		CameraPosition position = ParcelUtils.readParcelable(reply, CameraPosition.CREATOR);
		reply.recycle();
		return position;
	}

	@Override
	public final void animateCamera(ObjectWrapper wrapper, CancelableCallback callback) throws RemoteException {
		Parcel request = newRequest();
		// Argument order is part of the contract: the camera update wrapper goes before the
		// callback, and the remote side reads them by position.
		ParcelUtils.writeRemoteWrapper(request, wrapper);
		ParcelUtils.writeRemoteWrapper(request, callback);
		transactVoid(6, request);
	}

	@Override
	public final void animateCameraWithDuration(ObjectWrapper wrapper, int durationMs, CancelableCallback callback) throws RemoteException {
		Parcel request = newRequest();
		ParcelUtils.writeRemoteWrapper(request, wrapper);
		// The duration sits between the two wrappers, so code 7 differs from code 6 only by this
		// int.
		request.writeInt(durationMs);
		ParcelUtils.writeRemoteWrapper(request, callback);
		transactVoid(7, request);
	}

	@Override
	public final PolylineDelegate addPolyline(PolylineOptions options) throws RemoteException {
		Parcel request = newRequest();
		ParcelUtils.writeParcelable(request, options);
		// readInterface is given the polyline descriptor and PolylineDelegateProxy::new to build
		// the returned delegate from the reply.
		return readInterface(transactAndRead(9, request), "com.google.android.gms.maps.model.internal.IPolylineDelegate",
				PolylineDelegate.class, PolylineDelegateProxy::new);
	}

	@Override
	public final MarkerDelegate addMarker(MarkerOptions options) throws RemoteException {
		Parcel request = newRequest();
		ParcelUtils.writeParcelable(request, options);
		Parcel reply = transactAndRead(11, request);
		// Unlike addPolyline, the marker binder is read directly and converted by
		// MarkerDelegateStub.asInterface, so this method recycles the reply itself, after the
		// read.
		MarkerDelegate marker = MarkerDelegateStub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return marker;
	}

	@Override
	public final void setMapType(int mapType) throws RemoteException {
		Parcel request = newRequest();
		request.writeInt(mapType);
		transactVoid(16, request);
	}

	@Override
	public final void setMyLocationEnabled(boolean enabled) throws RemoteException {
		Parcel request = newRequest();
		// The boolean goes over the binder as an int, 1 for true and 0 for false.
		request.writeInt(enabled ? 1 : 0);
		transactVoid(22, request);
	}

	@Override
	public final UiSettingsDelegate getUiSettings() throws RemoteException {
		return readInterface(transactAndRead(25, newRequest()), "com.google.android.gms.maps.internal.IUiSettingsDelegate",
				UiSettingsDelegate.class, UiSettingsDelegateProxy::new);
	}

	@Override
	public final ProjectionDelegate getProjection() throws RemoteException {
		return readInterface(transactAndRead(26, newRequest()), "com.google.android.gms.maps.internal.IProjectionDelegate",
				ProjectionDelegate.class, ProjectionDelegateProxy::new);
	}

	@Override
	public final void setOnMapClickListener(OnMapClickListener listener) throws RemoteException {
		Parcel request = newRequest();
		// Each listener setter sends the same request shape, a single wrapper; only the
		// transaction code (28 here, then 30, 42 and 80) selects which event the listener is
		// registered for.
		ParcelUtils.writeRemoteWrapper(request, listener);
		transactVoid(28, request);
	}

	@Override
	public final void setOnMarkerClickListener(OnMarkerClickListener listener) throws RemoteException {
		Parcel request = newRequest();
		ParcelUtils.writeRemoteWrapper(request, listener);
		transactVoid(30, request);
	}

	@Override
	public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) throws RemoteException {
		Parcel request = newRequest();
		ParcelUtils.writeRemoteWrapper(request, callback);
		transactVoid(42, request);
	}

	@Override
	public final void setOnPoiClickListener(OnPoiClickListener listener) throws RemoteException {
		Parcel request = newRequest();
		ParcelUtils.writeRemoteWrapper(request, listener);
		transactVoid(80, request);
	}
}
