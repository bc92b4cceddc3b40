/*
 * Receives the map-ready call, turns the incoming binder into a GoogleMapDelegate and passes it,
 * wrapped in a MapWrapper, to the registered callback.
 */
package app.maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.maps.model.internal.BinderStub;

import maps.wrapper.MapWrapper;

public abstract class OnMapReadyCallbackStub extends BinderStub implements OnMapReadyCallback {
	@Override
	public final boolean onTransactInternal(int code, Parcel data, Parcel reply, int flags) {
		switch (code) {
			case 1: {
				IBinder mapBinder = data.readStrongBinder();
				GoogleMapDelegate delegate;
				// A null binder still reaches the callback, as a MapWrapper around a null
				// delegate.
				if (mapBinder == null) {
					delegate = null;
				} else {
					// A same-process binder returns its own object here, so it is used directly;
					// otherwise calls go through a GoogleMapDelegateProxy.
					IInterface local = mapBinder.queryLocalInterface(
						"com.google.android.gms.maps.internal.IGoogleMapDelegate"
					);
					delegate = local instanceof GoogleMapDelegate
						? (GoogleMapDelegate) local
						: new GoogleMapDelegateProxy(mapBinder);
				}
				((maps.wrapper.OnMapReadyCallbackStub) this).callback.onMapReady(new MapWrapper(delegate));
				reply.writeNoException();
				return true;
			}
			default: return false;
		}
	}

	public OnMapReadyCallbackStub() {
		super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
	}
}
