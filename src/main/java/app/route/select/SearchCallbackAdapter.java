package app.route.select;

import maps.wrapper.MapWrapper;

/**
 * Map click listener bound to the picker activity; it declares no handler here.
 */
public final class SearchCallbackAdapter implements MapWrapper.OnMapClickListener {
    public final MapPickerActivity activity;

    public SearchCallbackAdapter(MapPickerActivity activity) {
        this.activity = activity;
    }
}
