package app.plugin.map;

import android.view.View;

import app.ui.search.SearchBar;
import kotlin.jvm.internal.Ref;

public final class SearchPanelClickListener implements View.OnClickListener {public final Ref.ObjectRef searchPanel;

  public SearchPanelClickListener(Ref.ObjectRef searchPanel) {
    this.searchPanel = searchPanel;
  }

  /**
   * Shows the search bar over its container at no extra offset, while holding the bar's own
   * monitor.
   */
  @Override public final void onClick(View view) {
    Ref.ObjectRef searchPanel2 = searchPanel;
    SearchBar searchBar = (SearchBar) searchPanel2.element;
    synchronized (searchBar) {
      searchBar.show(0, 0);
    }
  }}
