/*
 * Click listener for the picker's done button. With no selectedAddress it shows a snackbar
 * anchored on the done button and stays on screen. Otherwise it stamps the current altitude onto
 * the place and returns it under "selectedAddress" with RESULT_OK.
 */
package app.route.select;

import android.content.Intent;
import android.view.View;

import app.model.Place2;
import app.ui.dialog.AppUtilKt;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wenkin.where.R;
import kotlin.jvm.internal.Intrinsics;

public final class DoneClickListener implements View.OnClickListener {
    public final MapPickerActivity activity;

    public DoneClickListener(MapPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MapPickerActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Place2 place2 = activity.selectedAddress;
        // Nothing is returned until a place has been picked; the hint uses duration argument -1.
        if (place2 == null) {
            AppUtilKt.createSnackbar((FloatingActionButton) activity.findViewById(R.id.a_map_btn_done), activity.getString(R.string.a_baidu_select_location_hint_please_select_location), -1).show();
        } else {
            // The altitude is applied only at confirm time, so the last value set through the
            // altitude dialog is the one returned.
            place2.setAltitude(activity.altitude);
            activity.setResult(-1, new Intent().putExtra("selectedAddress", activity.selectedAddress));
            activity.finish();
        }
    }
}
