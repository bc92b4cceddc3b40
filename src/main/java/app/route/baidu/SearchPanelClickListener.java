package app.route.baidu;

import android.view.View;

import app.ui.search.SearchBar;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Shows the search bar over its container, at no extra offset.
 */
public final class SearchPanelClickListener implements View.OnClickListener {
    public final Ref.ObjectRef searchPanel;

    public SearchPanelClickListener(Ref.ObjectRef searchPanel) {
        this.searchPanel = searchPanel;
    }

    @Override
    public final void onClick(View view) {
        Ref.ObjectRef searchPanel = this.searchPanel;
        Intrinsics.checkNotNullParameter(searchPanel, "$searchPanel");

        // searchPanel.element must already be set. A null bar fails here before the cast.
        Intrinsics.checkNotNull(searchPanel.element);
        final SearchBar SBar = (SearchBar) searchPanel.element;
        // Locks on the bar itself, so it waits for other code holding the same monitor.
        synchronized (SBar) {
            SBar.show(0, 0);
        }
    }
}
