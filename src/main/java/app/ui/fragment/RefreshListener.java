package app.ui.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * BaseRecyclerFragment attaches this only when refresh is enabled. The fragment reference is kept
 * but never used.
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BaseRecyclerFragment fragment;

    public RefreshListener(BaseRecyclerFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onRefresh() {
        // No action on pull-to-refresh
    }
}
