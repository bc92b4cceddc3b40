package app.route.select;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import app.model.Place2;

/**
 * Map click listener bound to the picker activity: the tapped point becomes the shown place.
 */
public final class SearchCallbackAdapter implements GoogleMap.OnMapClickListener {
    public final MapPickerActivity activity;

    public SearchCallbackAdapter(MapPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        activity.showAddress(new Place2(latLng.latitude, latLng.longitude));
    }
}
