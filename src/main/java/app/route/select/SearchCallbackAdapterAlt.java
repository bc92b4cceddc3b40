package app.route.select;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;

/**
 * Polyline click listener bound to the picker activity; polyline taps need no action.
 */
public final class SearchCallbackAdapterAlt implements GoogleMap.OnPolylineClickListener {
    public final MapPickerActivity activity;

    public SearchCallbackAdapterAlt(MapPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPolylineClick(Polyline polyline) {
    }
}
