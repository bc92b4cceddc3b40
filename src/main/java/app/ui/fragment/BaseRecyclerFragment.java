/*
 * Base list screen: inflates a layout holding a pull-to-refresh list, a fab and header, footer,
 * background and foreground containers, and leaves the adapter and layout manager to subclasses.
 * onActivityCreated finds the views and wires the hooks; before it runs, updateFooter returns
 * early on the null recyclerView. setRefreshing applies refresh state inline on the main thread or
 * posts it through handler. updateFooter shows or removes a loading spinner only when the adapter
 * is a HeaderFooterAdapter.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.dialog.AppUtilKt;
import app.ads.adapter.HeaderFooterAdapter;
import app.widget.GradientBorderView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velrinor.lib.factory.widget.LRecyclerView;
import com.wenkin.where.R;

public abstract class BaseRecyclerFragment extends BackPressInterceptor {

    public BaseRecyclerFragment selfRef;

    public FrameLayout rootView;
    public LRecyclerView recyclerView;
    public LinearLayout foregroundContainer;
    public SwipeRefreshLayout refreshLayout;
    public boolean refreshing;
    /** True from the end of onActivityCreated until onDestroyView, while the views above exist. */
    public boolean loaded;
    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so runnables
     * posted by setRefreshing run on that thread.
     */
    public Handler handler = new Handler();

    public FloatingActionButton fab;
    public boolean refreshEnabled = true;
    public RecyclerView.Adapter adapter;

    // The footer of the list
    public LinearLayout footerContainer;
    /**
     * When true, updateFooter(false) leaves the footer in place; setRefreshing(true) clears it.
     */
    public boolean footerDisabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = getView();
        rootView = (FrameLayout) findView(R.id.fgm_rootview);

        /**
         * The container in the header of the view
         */
        LinearLayout headerContainer = v.findViewById(R.id.fgm_head_container);

        /**
         * The container in the footer of the view;
         */
        LinearLayout footerContainer = v.findViewById(R.id.fgm_floor_container);


        recyclerView = v.findViewById(R.id.fgm_recyclerview);

        LinearLayout backgroundContainer = v.findViewById(R.id.fgm_backgroud_container);

        // Foreground container
        foregroundContainer = v.findViewById(R.id.fgm_foreground_container);

        // Set the refresh
        refreshLayout = v.findViewById(R.id.fgm_recyclerview_refresh);

        // Find the fab
        fab = v.findViewById(R.id.fgm_recyclerview_fab);

        // Enable pull-to-refresh only when allowed
        if (isRefreshEnabled()) {
            // The listener is attached only here, so when isRefreshEnabled returns false no pull
            // callbacks ever arrive.
            refreshLayout.setEnabled(true);
            refreshLayout.setOnRefreshListener(new RefreshListener(this));
        } else {
            refreshLayout.setEnabled(false);
        }

        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setColorSchemeResources(R.color.black);


        // Obtain the adapter and setup to recycler view
        adapter = createAdapter();
        // With no adapter, updateFooter does nothing because its instanceof checks fail.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }


        // Set it vertical
        if (createLayoutManager() == null) {
            // Use the default linear manager and set it be vertical
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        } else {
            // The hook runs a second time here, so the manager set is a fresh call's result, not
            // the one tested above.
            recyclerView.setLayoutManager(createLayoutManager());
        }

        recyclerView.setScrollBarStyle(1);
        recyclerView.setLOnScrollListener(null);
        loaded = true;
    }

    /**
     * What layout manager do you want to use for the recycler?
     *
     * @return If null, the default linear manager will be used.
     */
    public abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * Create an adapter that will be attached to the recycler view;
     *
     * @return If null, no adapter will be set | referred by {@link #recyclerView}.
     */
    public abstract RecyclerView.Adapter createAdapter();

    /**
     * loading true builds the footer container once, a 64 dp GradientBorderView in the accent
     * color, and adds it after the footers already present; loading false removes it unless
     * footerDisabled. The footerContainer field is built here, not taken from the layout's footer
     * container, and any exception is printed and dropped.
     */
    public void updateFooter(boolean loading) {
        try {
            if (recyclerView == null) {
                return;
            }
            if (loading) {
                if (adapter instanceof HeaderFooterAdapter) {
                    if (footerContainer == null) {
                        footerContainer = new LinearLayout(context);
                        footerContainer.setOrientation(LinearLayout.HORIZONTAL);
                        footerContainer.setGravity(Gravity.CENTER);
                        footerContainer.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        GradientBorderView progressBar = new GradientBorderView(context);
                        progressBar.setColors(java.util.Collections.singletonList(getResources().getColor(R.color.colorAccent)));
                        footerContainer.addView(progressBar, new LinearLayout.LayoutParams(AppUtilKt.dpToPx(context, 64f), AppUtilKt.dpToPx(context, 64f)));
                    }
                    ((HeaderFooterAdapter) adapter).removeFooterViews(footerContainer, null, null, null);
                    HeaderFooterAdapter footerAdapter = (HeaderFooterAdapter) adapter;
                    LinearLayout footer = footerContainer;
                    // The add holds the adapter's monitor, and the index is the current footer
                    // count, so the spinner goes last.
                    synchronized (footerAdapter) {
                        footerAdapter.addFooterView(footer, footerAdapter.footerViews.size());
                    }
                }
            } else if (!footerDisabled) {
                if (adapter instanceof HeaderFooterAdapter) {
                    if (footerContainer != null) {
                        ((HeaderFooterAdapter) adapter).removeFooterViews(footerContainer);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    /**
     * In this class starting only shows the refresh state; it touches neither the footer nor the
     * adapter.
     */
    public void startRefresh() {
        setRefreshing(true);
    }

    /**
     * Stopping also drops the loading footer, subject to footerDisabled.
     */
    public void stopRefresh() {
        setRefreshing(false);
        updateFooter(false);
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Enable the footer operation if refresh
            footerDisabled = false;
        }
        final boolean r = refreshing;
        Runnable r1 = new Runnable() {
            @Override
            public void run() {
                // The field is updated even when refresh is disabled; only the spinner is skipped.
                BaseRecyclerFragment.this.refreshing = r;
                if (refreshLayout != null) {
                    // Set the refreshing if refresh layout is enabled
                    if (isRefreshEnabled()) {
                        refreshLayout.setRefreshing(r);
                    }
                }
            }
        };
        Thread current = Thread.currentThread();
        // On the main thread the update runs inline, with no post delay.
        if (Looper.getMainLooper().getThread() == current) {
            // Already on the main thread
            r1.run();
        } else {
            handler.post(r1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfRef = BaseRecyclerFragment.this;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so the flag already reads false while the views are torn down.
        loaded = false;
        super.onDestroyView();
    }
}
