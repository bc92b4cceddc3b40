package app.route.select;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PointOfInterest;

import app.model.Place2;
import maps.wrapper.MapWrapper;

/**
 * Map click listener bound to the picker activity; on the library's map it takes POI clicks, which
 * show the POI's position (as OnMapClickStub does on the app's map layer).
 */
public final class SearchCallbackAdapter implements MapWrapper.OnMapClickListener, GoogleMap.OnPoiClickListener {
    public final MapPickerActivity activity;

    public SearchCallbackAdapter(MapPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPoiClick(PointOfInterest poi) {
        activity.showAddress(new Place2(poi.latLng.latitude, poi.latLng.longitude));
    }
}
