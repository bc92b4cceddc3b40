package app.route.select;

import maps.wrapper.MapWrapper;

/**
 * Camera-change listener bound to the picker activity; it declares no methods of its own.
 */
public final class LocationPickerCallback implements MapWrapper.OnCameraChangeListener {
    public final MapPickerActivity activity;

    public LocationPickerCallback(MapPickerActivity activity) {
        this.activity = activity;
    }
}
