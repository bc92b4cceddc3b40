package app.activity.listeners;

import com.tencent.common.app.activity.SelectAppActivity;

import app.ui.search.SearchBar;
import app.calvitor.ui.AppListFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards every search query change to the app list adapter's filter.
 */
public final class SearchQueryListener implements SearchBar.OnQueryChangeListener {
    public final SelectAppActivity activity;

    public SearchQueryListener(SelectAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryChanged(String query) {
        SelectAppActivity self = this.activity;
        Intrinsics.checkNotNullParameter(self, "this$0");

        // A query change before appsListFragment is set throws
        // UninitializedPropertyAccessException. The throw null after it is never reached.
        AppListFragment appListFragment = self.appsListFragment;
        if (appListFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appsListFragment");
            throw null;
        }
        android.widget.Filter filter = appListFragment.appAdapter.getFilter();
        // Android's Filter runs the filtering off the calling thread and publishes the results
        // afterwards.
        filter.filter(query);
        return true;
    }
}
