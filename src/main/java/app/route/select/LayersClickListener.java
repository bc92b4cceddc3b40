/*
 * Click listener that opens a new map-type popup in the picker activity. The popup is preselected
 * with the activity's mapType and wired to LayerSelectListener, so a choice reaches setMapType.
 */
package app.route.select;

import android.view.View;

import app.ui.MapTypePopup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wenkin.where.R;
import kotlin.jvm.internal.Intrinsics;

public final class LayersClickListener implements View.OnClickListener {
    public final MapPickerActivity activity;

    public LayersClickListener(MapPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MapPickerActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        MapTypePopup mapTypePopup = new MapTypePopup(activity.context);
        mapTypePopup.setCurrentType(activity.mapType);
        mapTypePopup.listener = new LayerSelectListener(activity);
        // showAsDropDown places the popup below the layers button. The negative y offset equal to
        // the button's height lifts it back up so that it starts at the button's top edge.
        mapTypePopup.showAsDropDown((FloatingActionButton) activity.findViewById(R.id.a_select_loc_btn_plan_route_layers), 0, -((FloatingActionButton) activity.findViewById(R.id.a_select_loc_btn_plan_route_layers)).getHeight());
    }
}
