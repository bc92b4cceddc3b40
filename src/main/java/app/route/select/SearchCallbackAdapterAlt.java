package app.route.select;

import maps.wrapper.MapWrapper;

/**
 * Polyline click listener bound to the picker activity; it declares no handler here.
 */
public final class SearchCallbackAdapterAlt implements MapWrapper.OnPolylineClickListener {
    public final MapPickerActivity activity;

    public SearchCallbackAdapterAlt(MapPickerActivity activity) {
        this.activity = activity;
    }
}
