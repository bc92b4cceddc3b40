/*
 * Forwards the map fragment's lifecycle to the remote IMapFragmentDelegate, one transaction per
 * callback. Callbacks without arguments share call, which sends a bare request under the given
 * code. onInflate, onCreate and onCreateView write the activity, options, inflater, container and
 * saved state in a fixed order. onSaveInstanceState reads the remote side's saved state back into
 * the caller's bundle.
 */
package app.maps.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import app.lifecycle.ObjectWrapper;
import app.maps.model.internal.ParcelUtils;
import app.maps.model.internal.ProxyBase;

/**
 * Caller side of the remote map fragment: each lifecycle call is one transaction. Bundles go out
 * as parcelables and the ones the remote side fills come back into the same bundle.
 */
public final class MapFragmentDelegateProxy extends ProxyBase implements MapFragmentDelegate {
	public MapFragmentDelegateProxy(IBinder binder) {
		super(binder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
	}

	/**
	 * Shared by onResume, onPause, onDestroyView, onDestroy, onLowMemory, onStart and onStop,
	 * whose codes are 5 to 9, 15 and 16.
	 */
	private void call(int code) throws RemoteException {
		transactVoid(code, newRequest());
	}

	@Override
	public final void onInflate(ObjectWrapper activity, GoogleMapOptions options, Bundle savedInstanceState) throws RemoteException {
		Parcel request = newRequest();
		ParcelUtils.writeRemoteWrapper(request, activity);
		ParcelUtils.writeParcelable(request, options);
		ParcelUtils.writeParcelable(request, savedInstanceState);
		transactVoid(2, request);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) throws RemoteException {
		Parcel request = newRequest();
		ParcelUtils.writeParcelable(request, savedInstanceState);
		transactVoid(3, request);
	}

	@Override
	public final ObjectWrapper onCreateView(ObjectWrapper inflater, ObjectWrapper container, Bundle savedInstanceState) throws RemoteException {
		Parcel request = newRequest();
		ParcelUtils.writeRemoteWrapper(request, inflater);
		ParcelUtils.writeRemoteWrapper(request, container);
		ParcelUtils.writeParcelable(request, savedInstanceState);
		Parcel reply = transactAndRead(4, request);
		// The created view comes back as a binder, wrapped by ObjectWrapperStub.asInterface; the
		// reply is recycled only after this read.
		ObjectWrapper view = ObjectWrapper.ObjectWrapperStub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return view;
	}

	@Override
	public final void onResume() throws RemoteException {
		call(5);
	}

	@Override
	public final void onPause() throws RemoteException {
		call(6);
	}

	@Override
	public final void onDestroyView() throws RemoteException {
		call(7);
	}

	@Override
	public final void onDestroy() throws RemoteException {
		call(8);
	}

	@Override
	public final void onLowMemory() throws RemoteException {
		call(9);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) throws RemoteException {
		Parcel request = newRequest();
		ParcelUtils.writeParcelable(request, outState);
		Parcel reply = transactAndRead(10, request);
		// A leading 0 means the remote side wrote no bundle, and outState is left as it was;
		// otherwise the remote state is read into outState. outState must be non-null on that
		// path, since readFromParcel is called on it.
		if (reply.readInt() != 0) {
			outState.readFromParcel(reply);
		}
		reply.recycle();
	}

	@Override
	public final void getMapAsync(OnMapReadyCallback callback) throws RemoteException {
		Parcel request = newRequest();
		ParcelUtils.writeRemoteWrapper(request, callback);
		transactVoid(12, request);
	}

	@Override
	public final void onStart() throws RemoteException {
		call(15);
	}

	@Override
	public final void onStop() throws RemoteException {
		call(16);
	}
}
