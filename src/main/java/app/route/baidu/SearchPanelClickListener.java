package app.route.baidu;

import android.view.View;

import app.ui.search.SearchBar;
import util.collections.AppUtils;
import util.collections.SearchPanel;

/**
 * Moves the cursor of the search bar to the start.
 */
public final class SearchPanelClickListener implements View.OnClickListener {
    public final SearchPanel searchPanel;

    public SearchPanelClickListener(SearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }

    @Override
    public final void onClick(View view) {
        SearchPanel searchPanel = this.searchPanel;
        AppUtils.checkNotNullParameter(searchPanel, "$searchPanel");

        // searchPanel.searchBar must already be set. A null bar fails here before the cast.
        AppUtils.checkNotNull(searchPanel.searchBar);
        final SearchBar SBar = (SearchBar) searchPanel.searchBar;
        // Locks on the bar itself, so it waits for other code holding the same monitor.
        synchronized (SBar) {
            SBar.setSelection(0, 0);
        }
    }
}
