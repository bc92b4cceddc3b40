/*
 * Receives the remote point-of-interest click, reads the PointOfInterest from the parcel and asks
 * the picker activity to show the address at its coordinate.
 */
package app.maps.internal;

import android.os.Parcel;

import com.google.android.gms.maps.model.PointOfInterest;
import app.maps.model.internal.BinderStub;
import app.maps.model.internal.ParcelUtils;
import app.route.select.MapPickerActivity;
import app.route.select.SearchCallbackAdapter;

import com.google.android.gms.maps.model.LatLng;

import app.model.Place2;
import maps.wrapper.OnMapClickStub;
import kotlin.jvm.internal.Intrinsics;

public abstract class OnPoiClickListenerStub extends BinderStub implements OnPoiClickListener {
	@Override
	public final boolean onTransactInternal(int code, Parcel data, Parcel reply, int flags) {
		switch (code) {
			case 1: {
				PointOfInterest poiInfo = ParcelUtils.readParcelable(data, PointOfInterest.CREATOR);
				// The casts require this instance to be an OnMapClickStub whose listener is a
				// SearchCallbackAdapter.
				MapPickerActivity activity = ((SearchCallbackAdapter) ((OnMapClickStub) this).listener).activity;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				Intrinsics.checkNotNullParameter(poiInfo, "it");
				// Only the coordinate of the point of interest is used; a Place2 is built from its
				// latitude and longitude.
				LatLng latLng = poiInfo.latLng;
				activity.showAddress(new Place2(latLng.latitude, latLng.longitude));
				reply.writeNoException();
				return true;
			}
			default: return false;
		}
	}

	public OnPoiClickListenerStub() {
		super("com.google.android.gms.maps.internal.IOnPoiClickListener");
	}
}
