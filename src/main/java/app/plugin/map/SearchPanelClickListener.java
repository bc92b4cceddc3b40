package app.plugin.map;

import android.view.View;

import app.ads.widget.SearchBar;
import util.collections.u78a;

public final class SearchPanelClickListener implements View.OnClickListener {public final u78a searchPanel;

  public SearchPanelClickListener(u78a searchPanel) {
    this.searchPanel = searchPanel;
  }

  /**
   * Resets the search bar's offset to 0,0 while holding the bar's own monitor.
   */
  @Override public final void onClick(View view) {
    u78a searchPanel2 = searchPanel;
    SearchBar searchBar = (SearchBar) searchPanel2.ހ;
    synchronized (searchBar) {
      searchBar.setOffset(0, 0);
    }
  }}
