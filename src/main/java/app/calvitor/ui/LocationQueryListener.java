package app.calvitor.ui;

import app.ui.search.SearchBar;

/**
 * Filters the history of places by the search bar's text.
 */
public class LocationQueryListener implements SearchBar.OnQueryChangeListener {
    public final CalviTorFragment fragment;

    public LocationQueryListener(CalviTorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryChanged(String query) {
        fragment.historyAdapter.getFilter().filter(query);
        return true;
    }
}
