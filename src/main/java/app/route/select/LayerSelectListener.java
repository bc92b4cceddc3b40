package app.route.select;

import app.ui.MapTypePopup;
import util.collections.AppUtils;

/**
 * Forwards the map type picked in the popup to the owning MapPickerActivity.
 */
public final class LayerSelectListener implements MapTypePopup.MapTypeListener {
    public final MapPickerActivity activity;

    public LayerSelectListener(MapPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapTypeSelected(int which) {
        MapPickerActivity activity = this.activity;
        AppUtils.checkNotNullParameter(activity, "this$0");
        activity.setMapType(which);
    }
}
