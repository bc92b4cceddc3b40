package app.route.select;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Camera-change listener bound to the picker activity; camera moves need no action.
 */
public final class LocationPickerCallback implements GoogleMap.OnCameraChangeListener {
    public final MapPickerActivity activity;

    public LocationPickerCallback(MapPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }
}
