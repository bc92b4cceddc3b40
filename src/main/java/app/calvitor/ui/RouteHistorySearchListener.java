package app.calvitor.ui;

import app.ui.search.SearchBar;

/**
 * Filters the route history by the search bar's text (name, start and end).
 */
public class RouteHistorySearchListener implements SearchBar.OnQueryChangeListener {
    public final RouteFragment fragment;

    public RouteHistorySearchListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryChanged(String query) {
        fragment.historyAdapter.getFilter().filter(query);
        return true;
    }
}
