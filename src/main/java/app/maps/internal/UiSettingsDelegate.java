/*
 * Declares remote boolean switches for the map's zoom buttons, compass, location button, and
 * rotate, tilt and zoom gestures.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface UiSettingsDelegate extends IInterface {
	void setZoomControlsEnabled(boolean enabled) throws RemoteException;
	void setCompassEnabled(boolean enabled) throws RemoteException;
	void setMyLocationButtonEnabled(boolean enabled) throws RemoteException;
	void setRotateGesturesEnabled(boolean enabled) throws RemoteException;
	void setTiltGesturesEnabled(boolean enabled) throws RemoteException;
	void setZoomGesturesEnabled(boolean enabled) throws RemoteException;
}
