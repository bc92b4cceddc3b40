package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import app.lifecycle.ObjectWrapper;

/**
 * The maps module's entry point: hands out the remote delegates the client wraps.
 */
public interface MapCreatorDelegate extends IInterface {
	/** Gives the module the client's resources and client library version. */
	void initialize(ObjectWrapper resources, int clientVersion) throws RemoteException;

	MapFragmentDelegate createMapFragmentDelegate(ObjectWrapper activity) throws RemoteException;

	CameraUpdateFactoryDelegate createCameraUpdateFactoryDelegate() throws RemoteException;
}
