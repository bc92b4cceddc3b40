// Stand-in for the Google Places SDK: the autocomplete screen's intent contract. The intent opens
// AutocompleteActivity with the mode, the fields asked for and an optional initial query; the result intent
// carries the chosen place (or an error status) as extras.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {
    static final String EXTRA_MODE = "places/mode";
    static final String EXTRA_FIELDS = "places/fields";
    static final String EXTRA_QUERY = "places/initial_query";
    static final String EXTRA_ID = "places/place_id";
    static final String EXTRA_NAME = "places/place_name";
    static final String EXTRA_ADDRESS = "places/place_address";
    static final String EXTRA_LAT = "places/place_lat";
    static final String EXTRA_LNG = "places/place_lng";
    static final String EXTRA_STATUS_CODE = "places/status_code";
    static final String EXTRA_STATUS_MESSAGE = "places/status_message";

    private Autocomplete() {
    }

    public static final class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private String initialQuery;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public IntentBuilder setInitialQuery(String query) {
            this.initialQuery = query;
            return this;
        }

        public Intent build(Context context) {
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field f : fields) names.add(f.name());
            Intent intent = new Intent(context, AutocompleteActivity.class);
            intent.putExtra(EXTRA_MODE, mode.name());
            intent.putStringArrayListExtra(EXTRA_FIELDS, names);
            if (initialQuery != null) intent.putExtra(EXTRA_QUERY, initialQuery);
            return intent;
        }
    }

    /** The place in a RESULT_OK intent, or null. */
    public static Place getPlaceFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_NAME)) return null;
        LatLng latLng = intent.hasExtra(EXTRA_LAT)
                ? new LatLng(intent.getDoubleExtra(EXTRA_LAT, 0), intent.getDoubleExtra(EXTRA_LNG, 0)) : null;
        return new Place(intent.getStringExtra(EXTRA_ID), intent.getStringExtra(EXTRA_NAME),
                intent.getStringExtra(EXTRA_ADDRESS), latLng);
    }

    /** The status in a RESULT_ERROR intent. */
    public static Status getStatusFromIntent(Intent intent) {
        if (intent == null) return new Status(13, "no result");
        return new Status(intent.getIntExtra(EXTRA_STATUS_CODE, 13), intent.getStringExtra(EXTRA_STATUS_MESSAGE));
    }
}
