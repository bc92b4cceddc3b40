package app.maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.lifecycle.ObjectWrapper;
import app.maps.model.internal.ParcelUtils;
import app.maps.model.internal.ProxyBase;

/**
 * Caller side of the maps module's creator.
 */
public final class MapCreatorDelegateProxy extends ProxyBase implements MapCreatorDelegate {
	public MapCreatorDelegateProxy(IBinder binder) {
		super(binder, "com.google.android.gms.maps.internal.ICreator");
	}

	@Override
	public final void initialize(ObjectWrapper resources, int clientVersion) throws RemoteException {
		Parcel request = newRequest();
		ParcelUtils.writeRemoteWrapper(request, resources);
		request.writeInt(clientVersion);
		transactVoid(6, request);
	}

	@Override
	public final MapFragmentDelegate createMapFragmentDelegate(ObjectWrapper activity) throws RemoteException {
		Parcel request = newRequest();
		ParcelUtils.writeRemoteWrapper(request, activity);
		Parcel reply = transactAndRead(2, request);
		IBinder binder = reply.readStrongBinder();
		reply.recycle();
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IMapFragmentDelegate");
		return local instanceof MapFragmentDelegate ? (MapFragmentDelegate) local : new MapFragmentDelegateProxy(binder);
	}

	@Override
	public final CameraUpdateFactoryDelegate createCameraUpdateFactoryDelegate() throws RemoteException {
		Parcel reply = transactAndRead(4, newRequest());
		IBinder binder = reply.readStrongBinder();
		reply.recycle();
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
		return local instanceof CameraUpdateFactoryDelegate ? (CameraUpdateFactoryDelegate) local : new CameraUpdateFactoryDelegateProxy(binder);
	}
}
