/*
 * Receives the remote marker-click call, resolves the marker's binder to a MarkerDelegate, reads
 * its position and asks the picker activity to show the address there before replying.
 */
package app.maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;
import app.maps.model.internal.BinderStub;
import app.maps.model.internal.MarkerDelegate;
import app.maps.model.internal.MarkerDelegateStub;
import app.maps.model.internal.ParcelUtils;
import app.model.Place2;
import app.route.select.MapPickerActivity;
import app.route.select.SearchCallbackAdapterAlt;

import com.google.android.gms.maps.model.LatLng;

import maps.wrapper.MapWrapper;
import maps.wrapper.Polyline2;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public abstract class OnMarkerClickListenerStub extends BinderStub implements OnMarkerClickListener {
	@Override
	public final boolean onTransactInternal(int code, Parcel data, Parcel reply, int flags) {
		switch (code) {
			case 1: {
				IBinder markerBinder = data.readStrongBinder();
				MarkerDelegate delegate = MarkerDelegateStub.asInterface(markerBinder);
				// The casts require this instance to be a Polyline2 whose listener is a
				// SearchCallbackAdapterAlt.
				MapWrapper.OnPolylineClickListener listener = ((Polyline2) this).listener;
				// A null marker delegate fails here with a NullPointerException carrying the
				// message "null reference".
				Objects.requireNonNull(delegate, "null reference");
				MapPickerActivity activity = ((SearchCallbackAdapterAlt) listener).activity;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				LatLng location;
				try {
					// getPosition is itself a remote call; its checked RemoteException is rethrown
					// as RuntimeRemoteException because this method declares no checked
					// exceptions.
					location = delegate.getPosition();
				} catch (RemoteException exception) {
					throw new RuntimeRemoteException(exception);
				}
				double latitude = location.latitude;
				LatLng location2;
				try {
					location2 = delegate.getPosition();
				} catch (RemoteException exception) {
					throw new RuntimeRemoteException(exception);
				}
				double longitude = location2.longitude;
				activity.showAddress(new Place2(latitude, longitude));
				reply.writeNoException();
				int parcelState = ParcelUtils.state;
				// After the no-exception header the reply carries an int 0 as the call's result.
				reply.writeInt(0);
				return true;
			}
			default: return false;
		}
	}

	public OnMarkerClickListenerStub() {
		super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
	}
}
