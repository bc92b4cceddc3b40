/*
 * Loads the saved history places off the main thread, puts them in display order and then replaces
 * the fragment's history list with them on the main thread. Sorting uses StickTimeComparator. A
 * null history list leaves the adapter as it was.
 */
package app.calvitor.ui;

import android.os.AsyncTask;

import java.util.Collections;
import java.util.List;

import app.ralrerel.AppPrefs;
import app.model.Place2;

public class LoadSortedListTask extends AsyncTask<String, String, List<Place2>> {
    public final CalviTorFragment fragment;

    public LoadSortedListTask(CalviTorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<Place2> doInBackground(String... params) {
        List<Place2> hint = AppPrefs.locationPrefs.getHistoryLocations();
        if (hint != null) {
            // Collections.sort is stable, so reversing first makes ties keep the reverse of the
            // stored order. For example, two unstuck places stored as A, B are shown as B, A.
            Collections.reverse(hint);
            Collections.sort(hint, new StickTimeComparator(this));
        }
        return hint;
    }

    @Override
    public void onPostExecute(List<Place2> result) {
        super.onPostExecute(result);
        if (result != null) {
            fragment.historyAdapter.clear();
            fragment.historyAdapter.addAll(result);
        }
    }
}
