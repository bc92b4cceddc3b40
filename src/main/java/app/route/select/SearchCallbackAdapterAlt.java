package app.route.select;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import app.model.Place2;
import maps.wrapper.MapWrapper;

/**
 * Polyline click listener bound to the picker activity; on the library's map it takes marker
 * clicks, which show the marker's position and leave the default handling on (as Polyline2 does).
 */
public final class SearchCallbackAdapterAlt implements MapWrapper.OnPolylineClickListener, GoogleMap.OnMarkerClickListener {
    public final MapPickerActivity activity;

    public SearchCallbackAdapterAlt(MapPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        LatLng position = marker.getPosition();
        activity.showAddress(new Place2(position.latitude, position.longitude));
        return false;
    }
}
