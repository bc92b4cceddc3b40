package app.route.select;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Shared instance for places that require a map listener but handle nothing.
 */
public final class NoOpCallback implements GoogleMap.OnMapClickListener {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public void onMapClick(LatLng latLng) {
    }
}
