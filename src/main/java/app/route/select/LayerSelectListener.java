/*
 * Map-type popup listener that passes the chosen type index straight to
 * MapPickerActivity.setMapType. LayersClickListener attaches it to each popup it opens.
 */
package app.route.select;

import app.ui.MapTypePopup;
import kotlin.jvm.internal.Intrinsics;

public final class LayerSelectListener implements MapTypePopup.MapTypeListener {
    public final MapPickerActivity activity;

    public LayerSelectListener(MapPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapTypeChanged(int which) {
        MapPickerActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.setMapType(which);
    }
}
