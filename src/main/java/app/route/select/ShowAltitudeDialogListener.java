/*
 * Click listener that opens an AltitudeDialog seeded with the picker's current altitude.
 * AltitudeCallback writes any change back to the activity, and DoneClickListener uses that value
 * when the place is confirmed.
 */
package app.route.select;

import android.view.View;

import app.ui.AltitudeDialog;
import kotlin.jvm.internal.Intrinsics;

public final class ShowAltitudeDialogListener implements View.OnClickListener {
    public final MapPickerActivity activity;

    public ShowAltitudeDialogListener(MapPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MapPickerActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        new AltitudeDialog().show(activity.context, activity.altitude, new AltitudeCallback(activity));
    }
}
