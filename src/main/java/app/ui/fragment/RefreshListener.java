package app.ui.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * BaseRecyclerFragment attaches this only when refresh is enabled. A pull reloads the fragment's
 * list through startRefresh.
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BaseRecyclerFragment fragment;

    public RefreshListener(BaseRecyclerFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onRefresh() {
        fragment.startRefresh();
    }
}
