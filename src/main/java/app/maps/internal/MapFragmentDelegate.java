/*
 * Declares the remote side of a map fragment: each fragment lifecycle event is forwarded by name,
 * and getMapAsync hands the map back through an OnMapReadyCallback.
 */
package app.maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import app.lifecycle.ObjectWrapper;

import com.google.android.gms.maps.GoogleMapOptions;

import javax.annotation.Nullable;

public interface MapFragmentDelegate extends IInterface {
	/**
	 * OnMapReadyCallbackStub receives the map and wraps it in a MapWrapper.
	 */
	void getMapAsync(OnMapReadyCallback callback) throws RemoteException;
	/**
	 * Inflater, container and the returned view cross the binder wrapped in ObjectWrapper.
	 */
	ObjectWrapper onCreateView(ObjectWrapper inflater, ObjectWrapper container, Bundle savedInstanceState) throws RemoteException;
	void onCreate(Bundle savedInstanceState) throws RemoteException;
	void onDestroy() throws RemoteException;
	void onDestroyView() throws RemoteException;
	void onInflate(ObjectWrapper activity, @Nullable GoogleMapOptions options, Bundle savedInstanceState) throws RemoteException;
	void onLowMemory() throws RemoteException;
	void onPause() throws RemoteException;
	void onResume() throws RemoteException;
	void onSaveInstanceState(Bundle savedInstanceState) throws RemoteException;
	void onStart() throws RemoteException;
	void onStop() throws RemoteException;
}
