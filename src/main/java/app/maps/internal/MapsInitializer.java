package app.maps.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.lifecycle.ObjectWrapper2;
import app.maps.model.internal.ProxyBase;

/**
 * Loads the maps module from the Google Play services package (the host that draws the map) and
 * keeps its creator. Without that package, every call fails with
 * GooglePlayServicesNotAvailableException (SERVICE_MISSING).
 */
public final class MapsInitializer {
	public static final String TAG = "MapsInitializer";
	private static final String HOST_PACKAGE = "com.google.android.gms";
	private static final String CREATOR_CLASS = "com.google.android.gms.maps.internal.CreatorImpl";
	/** Client library version reported to the module (play-services-maps 17.0.0). */
	private static final int CLIENT_VERSION = 17000000;

	private static MapCreatorDelegate creator;
	/** The module's camera update factory, set with the creator. */
	public static CameraUpdateFactoryDelegate cameraUpdateFactory;
	private static boolean initialized;

	private MapsInitializer() {
	}

	/**
	 * Initializes the module once; the renderer and callback arguments are not used by this client.
	 * Returns ConnectionResult.SUCCESS or the error code.
	 */
	public static synchronized int initialize(Context context, Object renderer, Object callback) {
		if (initialized) {
			return ConnectionResult.SUCCESS;
		}
		try {
			getMapCreator(context, renderer);
			initialized = true;
			return ConnectionResult.SUCCESS;
		} catch (GooglePlayServicesNotAvailableException e) {
			Log.w(TAG, "Google Play services maps module not available: " + e.errorCode);
			return e.errorCode;
		}
	}

	/** The module's creator, loaded from the host package on first use. */
	public static synchronized MapCreatorDelegate getMapCreator(Context context, Object renderer)
			throws GooglePlayServicesNotAvailableException {
		if (creator != null) {
			return creator;
		}
		Context remote;
		try {
			remote = context.createPackageContext(HOST_PACKAGE,
					Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
		}
		IBinder binder;
		try {
			binder = (IBinder) remote.getClassLoader().loadClass(CREATOR_CLASS).newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new IllegalStateException("Unable to instantiate the maps creator", e);
		}
		MapCreatorDelegate loaded = ProxyBase.asInterface(binder, "com.google.android.gms.maps.internal.ICreator",
				MapCreatorDelegate.class, MapCreatorDelegateProxy::new);
		try {
			loaded.initialize(new ObjectWrapper2<>(context.getResources()), CLIENT_VERSION);
			cameraUpdateFactory = loaded.createCameraUpdateFactoryDelegate();
		} catch (RemoteException e) {
			throw new RuntimeRemoteException(e);
		}
		creator = loaded;
		return creator;
	}
}
