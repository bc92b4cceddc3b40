// Stand-in for the Google Places SDK: the autocomplete screen, plain. It answers the intent's initial query
// (Autocomplete.IntentBuilder.setInitialQuery, or the "query" extra a test puts in) from the stand-in's
// place data: the first match is returned with RESULT_OK, no match gives RESULT_ERROR with a status; with no
// query it finishes with RESULT_CANCELED.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import mapstub.PlaceData;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String query = in.getStringExtra(Autocomplete.EXTRA_QUERY);
        if (query == null) query = in.getStringExtra("query");
        if (query == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<PlaceData.Entry> found = PlaceData.search(query, null);
        Intent out = new Intent();
        if (found.isEmpty()) {
            out.putExtra(Autocomplete.EXTRA_STATUS_CODE, 9011);
            out.putExtra(Autocomplete.EXTRA_STATUS_MESSAGE, "ZERO_RESULTS");
            setResult(RESULT_ERROR, out);
        } else {
            PlaceData.Entry e = found.get(0);
            out.putExtra(Autocomplete.EXTRA_ID, Integer.toHexString((e.name + e.lat + e.lng).hashCode()));
            out.putExtra(Autocomplete.EXTRA_NAME, e.name);
            out.putExtra(Autocomplete.EXTRA_ADDRESS, e.address + ", " + e.city + ", " + e.country);
            out.putExtra(Autocomplete.EXTRA_LAT, e.lat);
            out.putExtra(Autocomplete.EXTRA_LNG, e.lng);
            setResult(RESULT_OK, out);
        }
        finish();
    }
}
