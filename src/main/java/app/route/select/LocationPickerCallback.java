package app.route.select;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import app.model.Place2;
import maps.wrapper.MapWrapper;

/**
 * Camera-change listener bound to the picker activity; on the library's map it takes map clicks,
 * which show the tapped place (as OnCameraChangeStub does on the app's map layer).
 */
public final class LocationPickerCallback implements MapWrapper.OnCameraChangeListener, GoogleMap.OnMapClickListener {
    public final MapPickerActivity activity;

    public LocationPickerCallback(MapPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        activity.showAddress(new Place2(latLng.latitude, latLng.longitude));
    }
}
