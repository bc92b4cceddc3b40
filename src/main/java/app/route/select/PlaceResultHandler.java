/*
 * Handles the result of the Places autocomplete screen for one route field. On success it stores
 * the place on the given text view as a Place2 tag and its name under a keyed tag. It moves the
 * host's camera to the place and starts a route search; cancellation does nothing.
 */
package app.route.select;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.model.Place2;
import app.device.toolkit.LineUtil;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.velrinor.lib.factory.utils.LResultActivity;
import com.wenkin.where.R;

public final class PlaceResultHandler implements LResultActivity.ResultCallback {
    public final TextView textView;
    public final SelectRouteActivity host;

    public PlaceResultHandler(TextView textView, SelectRouteActivity host) {
        this.textView = textView;
        this.host = host;
    }

    @Override
    public void onCancel() {
        // NOP
    }

    @Override public void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Place place = Autocomplete.getPlaceFromIntent(data);
            if (place != null) {
                // The "" + prefix turns a null name or address into the text "null" rather than a
                // null field; the empty strings fill Place2 fields this result has no value for.
                textView.setTag(
                        new Place2(
                                "" + place.getName(), "", "", "" + place.getAddress(),
                                place.getLatLng().latitude, place.getLatLng().longitude));
                textView.setTag(R.id.tag_route_addr, place.getName());
                // Once a route is displayed or points are drawn, the visible text stays as it was
                // and only the tags change.
                if (host.displayRoute == null && host.selectedPoints.isEmpty())
                        textView.setText(place.getName());
                host.moveCamera(place.getLatLng().latitude, place.getLatLng().longitude);
                // The search runs after the tags are set, so the search sees the newly chosen
                // place.
                host.searchRoutes();
                return;
            }
        } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
            // The error text is built but not reported anywhere.
            String message = "GooglePlaceAutocomplete: " + Autocomplete.getStatusFromIntent(data).getStatusMessage();
            String tag = LineUtil.TAG;
        }
    }
}
