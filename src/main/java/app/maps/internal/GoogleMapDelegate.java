/*
 * Declares the remote map operations: camera animation, adding polylines and markers, reading the
 * camera position, projection and UI settings, setting map type and location display, and
 * registering click, load and point-of-interest listeners.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import app.lifecycle.ObjectWrapper;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import app.maps.model.internal.MarkerDelegate;
import app.maps.model.internal.PolylineDelegate;

import com.google.android.gms.maps.model.CameraPosition;

import javax.annotation.Nullable;

public interface GoogleMapDelegate extends IInterface {
	/**
	 * The wrapper holds a camera update, such as one from
	 * CameraUpdateFactoryDelegate.newLatLngZoom; the callback may be null.
	 */
	void animateCamera(ObjectWrapper wrapper, @Nullable CancelableCallback callback) throws RemoteException;
	void animateCameraWithDuration(ObjectWrapper wrapper, int durationMs, @Nullable CancelableCallback callback) throws RemoteException;

	PolylineDelegate addPolyline(PolylineOptions options) throws RemoteException;
	MarkerDelegate addMarker(MarkerOptions options) throws RemoteException;

	CameraPosition getCameraPosition() throws RemoteException;
	/**
	 * Returns a delegate for converting between screen points and coordinates.
	 */
	ProjectionDelegate getProjection() throws RemoteException;
	UiSettingsDelegate getUiSettings() throws RemoteException;

	void setMapType(int mapType) throws RemoteException;
	void setMyLocationEnabled(boolean enabled) throws RemoteException;

	/**
	 * Listener implementations such as OnMapClickListenerStub receive the remote events through
	 * onTransactInternal.
	 */
	void setOnMapClickListener(@Nullable OnMapClickListener listener) throws RemoteException;
	void setOnMapLoadedCallback(@Nullable OnMapLoadedCallback callback) throws RemoteException;
	void setOnMarkerClickListener(@Nullable OnMarkerClickListener listener) throws RemoteException;
	void setOnPoiClickListener(@Nullable OnPoiClickListener listener) throws RemoteException;
}
