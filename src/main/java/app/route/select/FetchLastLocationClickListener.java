/*
 * Click listener that holds its MapPickerActivity and answers any click by calling the activity's
 * fetchLastLocation; the clicked view is not read.
 */
package app.route.select;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FetchLastLocationClickListener implements View.OnClickListener {
    public final MapPickerActivity activity;

    public FetchLastLocationClickListener(MapPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MapPickerActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.fetchLastLocation();
    }
}
