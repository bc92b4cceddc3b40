/*
 * Click listener that opens the Places autocomplete screen for one route text field. On click it
 * builds an overlay-mode autocomplete intent and starts it through LResultActivity.startForResult.
 * The result goes to a PlaceResultHandler, which gets both the activity and the field. Any
 * exception thrown while building or starting the intent is shown as a toast, so a click never
 * crashes the activity.
 */
package app.route.select;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.velrinor.lib.factory.utils.LResultActivity;
import app.device.toolkit.ToastUtil;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.List;

public final class AutocompleteClickListener implements View.OnClickListener {
    public final SelectRouteActivity activity;
    public final TextView editText;

    public AutocompleteClickListener(SelectRouteActivity activity, TextView editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        SelectRouteActivity activity = this.activity;
        TextView editText = this.editText;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(editText, "$editText");
        try {
            // These four fields are the place data the autocomplete result will carry: id, name,
            // address and coordinates.
            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
            // Arrays.asList never returns null, so this check only guards the Kotlin non-null
            // contract and never throws here.
            Intrinsics.checkNotNullExpressionValue(fields, "asList(\n                    Place.Field.ID,\n                    Place.Field.NAME,\n                    Place.Field.ADDRESS,\n                    Place.Field.LAT_LNG\n                )");
            Intent build = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(activity);
            // The handler gets the field that was tapped, so one listener class can serve both the
            // start and the end field.
            LResultActivity.startForResult(activity.context, build, new PlaceResultHandler(editText, activity));
        } catch (Exception e) {
            // The exception message may be null, and it is passed to the toast as it is, with
            // duration argument 0.
            ToastUtil.showToast(activity.context, e.getMessage(), 0);
        }
    }
}
