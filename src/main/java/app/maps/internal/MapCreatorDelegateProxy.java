/*
 * Sends the maps module creator's calls over binder. initialize passes the client's resources
 * wrapper and version under code 6. The two factory methods, codes 2 and 4, turn the binder in
 * each reply into a caller-side delegate proxy.
 */
package app.maps.internal;

import android.os.IBinder;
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
		// The version int follows the resources wrapper; the remote side reads them in that order.
		request.writeInt(clientVersion);
		transactVoid(6, request);
	}

	@Override
	public final MapFragmentDelegate createMapFragmentDelegate(ObjectWrapper activity) throws RemoteException {
		Parcel request = newRequest();
		ParcelUtils.writeRemoteWrapper(request, activity);
		return readInterface(transactAndRead(2, request), "com.google.android.gms.maps.internal.IMapFragmentDelegate",
				MapFragmentDelegate.class, MapFragmentDelegateProxy::new);
	}

	@Override
	public final CameraUpdateFactoryDelegate createCameraUpdateFactoryDelegate() throws RemoteException {
		// Takes no arguments beyond the fresh request.
		return readInterface(transactAndRead(4, newRequest()), "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate",
				CameraUpdateFactoryDelegate.class, CameraUpdateFactoryDelegateProxy::new);
	}
}
