/*
 * Receives the remote map-click call, reads the clicked coordinate from the parcel and asks the
 * picker activity to show the address at that point.
 */
package app.maps.internal;

import android.os.Parcel;

import app.maps.model.internal.BinderStub;
import app.maps.model.internal.ParcelUtils;
import app.model.Place2;
import app.route.select.LocationPickerCallback;
import app.route.select.MapPickerActivity;

import com.google.android.gms.maps.model.LatLng;

import maps.wrapper.OnCameraChangeStub;
import kotlin.jvm.internal.Intrinsics;

public abstract class OnMapClickListenerStub extends BinderStub implements OnMapClickListener {
	@Override
	public final boolean onTransactInternal(int code, Parcel data, Parcel reply, int flags) {
		switch (code) {
			case 1: {
				LatLng latLng = ParcelUtils.readParcelable(data, LatLng.CREATOR);
				// The casts require this instance to be an OnCameraChangeStub whose listener is a
				// LocationPickerCallback.
				MapPickerActivity activity = ((LocationPickerCallback) ((OnCameraChangeStub) this).listener).activity;
				// These checks throw if the activity or the coordinate read from the parcel is
				// null.
				Intrinsics.checkNotNullParameter(activity, "this$0");
				Intrinsics.checkNotNullParameter(latLng, "it");
				activity.showAddress(new Place2(latLng.latitude, latLng.longitude));
				reply.writeNoException();
				return true;
			}
			default: return false;
		}
	}

	public OnMapClickListenerStub() {
		super("com.google.android.gms.maps.internal.IOnMapClickListener");
	}
}
