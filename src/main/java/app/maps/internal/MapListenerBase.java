package app.maps.internal;

import android.os.Parcel;

import app.maps.model.internal.BinderStub;

/**
 * Receiving side of the map-loaded callback. Code 1 (the map finished loading) is acknowledged;
 * the listeners the pickers pass handle nothing.
 */
public abstract class MapListenerBase extends BinderStub implements OnMapLoadedCallback {
	@Override
	public final boolean onTransactInternal(int code, Parcel data, Parcel reply, int flags) {
		if (code != 1) {
			return false;
		}
		reply.writeNoException();
		return true;
	}

	public MapListenerBase() {
		super("com.google.android.gms.maps.internal.IOnMapLoadedCallback");
	}
}
