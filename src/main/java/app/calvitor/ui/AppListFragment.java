/*
 * Shows installed apps filtered as user, system or all, and lets the user pick one app or, in
 * select mode, several. loadApps builds the rows either from a list kept in MemCache by
 * onDestroyView or from a background AsyncTask that queries the package manager. Both paths append
 * selected apps the list lacks and sort selected first, then suggested, then by name. Rows bind
 * without icons, and a single-thread executor loads each missing icon with AppIconLoader. Clicks
 * edit selectedApps and notify an optional listener, and onActivityCreated must set packageManager
 * before any load runs.
 */
package app.calvitor.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wenkin.where.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ads.adapter.HeaderFooterAdapter;
import app.device.toolkit.ListUtil;
import app.model.AppInfo;
import app.storage.MemCache;
import app.ui.dialog.AppUtilKt;
import app.ui.fragment.BaseRecyclerFragment;
import app.widget.GradientBorderView;

/**
 * Lists installed apps filtered by type, with single or multiple selection.
 */
public class AppListFragment extends BaseRecyclerFragment {

    /**
     * loadApps skips a user app under SYSTEM and a system app under USER, while ALL skips nothing;
     * onActivityCreated can replace it with the value saved in MemCache.
     */
    public AppFilter filter = AppFilter.USER;
    public HeaderFooterAdapter<AppInfo> appAdapter;
    /**
     * select mode: allows multiple selections, default: false.
     */
    public boolean selectMode = false;
    /**
     * currently selected apps.
     */
    public ArrayList<AppInfo> selectedApps = new ArrayList<>();
    /**
     * suggested package list for recommending apps.
     */
    public ArrayList<String> suggestedPackages = new ArrayList<>();
    /**
     * Assigned in onActivityCreated and read by the loading task and by each AppIconLoader.
     */
    public PackageManager packageManager;
    public GradientBorderView loadingView;
    /**
     * Tracks whether the loading indicator was last asked to show; written only by updateFooter.
     */
    public boolean loading;
    /**
     * Kept so onDestroyView can cancel a load still running when the view goes away.
     */
    public AsyncTask<String, Integer, List<AppInfo>> loadTask;
    /**
     * One thread, so icon loads run one at a time in the order rows were bound.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public AppSelectionListener selectionListener;

    /**
     * Matches by package name through a linear scan of selectedApps, so a different AppInfo object
     * for the same package also counts as selected.
     */
    public static boolean isSelected(AppListFragment context, AppInfo app) {
        return context.findSelected(app.getPackageName()) != null;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        appAdapter = new HeaderFooterAdapter<AppInfo>(context) {
            @Override
            public int getItemLayout(int viewType) {
                return R.layout.item_apps_list;
            }

            @Override
            public void bindItem(ItemViewHolder holder, final int position, AppInfo app) {
                holder.setText(R.id.i_app_list_tv_name, app.getName());
                holder.setText(R.id.i_app_list_tv_packagename, app.getPackageName());
                Drawable icon = app.getIcon();
                // The image is cleared first so a recycled holder does not keep showing the
                // previous app's icon while the new one loads.
                if (icon == null) {
                    holder.setImageDrawable2(R.id.i_app_list_iv_icon, null);
                    executor.execute(new AppIconLoader(AppListFragment.this, app, holder));
                }
                else {
                    holder.setImageDrawable2(R.id.i_app_list_iv_icon, icon);
                }
                View pod = holder.findView(R.id.i_app_list_sl_shadow);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pod.getLayoutParams();
                // The last row gets no bottom margin and every other row gets dp8_reverse; with 5
                // items, only position 4 gets 0.
                if((getItemCount()-1)==position){
                    params.bottomMargin = 0;
                }else{
                    params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp8_reverse);
                }
                pod.setLayoutParams(params);
                holder.findView(R.id.i_app_list_v_checked).setVisibility(isSelected(AppListFragment.this, app) ? View.VISIBLE : View.GONE);
                // The suggest mark shows only on unselected apps, so a row never shows both marks.
                holder.findView(R.id.i_app_list_v_suggest)
                        .setVisibility(!isSelected(AppListFragment.this, app) && suggestedPackages.contains(app.getPackageName()) ? View.VISIBLE : View.GONE);
            }
        };
        appAdapter.itemClickListener = new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppInfo app = appAdapter.getItem(position);
                // Clearing first makes the clicked app the only candidate; in single mode
                // findSelected then finds nothing, so a click always selects, and deselection
                // happens only in select mode.
                if (!selectMode) {
                    selectedApps.clear();
                }
                AppInfo selected = findSelected(app.getPackageName());
                boolean isSelected = selected != null;
                if (isSelected) {
                    selectedApps.remove(selected);
                    if(selectionListener !=null){
                        selectionListener.onAppDeselected(app);
                    }
                } else {
                    selectedApps.add(app);
                    if(selectionListener !=null){
                        selectionListener.onAppSelected(app);
                    }
                }
                // In single mode every row is redrawn, so the previously checked row loses its mark.
                if (!selectMode) {
                    appAdapter.notifyDataSetChanged();
                } else {
                    // In select mode other rows keep their state, so only the clicked row is
                    // redrawn.
                    appAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        };
        return appAdapter;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context);
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void startRefresh() {
        setRefreshing(true);
        // Dropping the saved list forces loadApps to query the package manager again.
        MemCache.getAndRemove("AppList");
        loadApps();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        packageManager = getActivity().getPackageManager();
        // onDestroyView shuts the executor down; a recreated view needs a fresh one.
        if (executor.isShutdown()) executor = Executors.newSingleThreadExecutor();
        if (selectMode) {
            fab.setVisibility(View.VISIBLE);
            fab.setImageResource(R.drawable.ic_action_done);
            // The done button is shown only in select mode.
            fab.setOnClickListener(new SelectionDoneClickListener(this));
        }
        recyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp8), 0, 0);

        foregroundContainer.setGravity(Gravity.CENTER);
        loadingView = new GradientBorderView(context);
        loadingView.setColors(Arrays.asList(getResources().getColor(R.color.colorAccent2), getResources().getColor(R.color.colorPrimary)));
        loadingView.setRadius(getResources().getDimensionPixelSize(R.dimen.dp48));
        loadingView.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp4));
        // Stays hidden until a background load calls updateFooter(true).
        loadingView.setVisibility(View.GONE);
        foregroundContainer.addView(loadingView, getResources().getDimensionPixelSize(R.dimen.dp48), getResources().getDimensionPixelSize(R.dimen.dp64));

        // Restores the filter saved by onDestroyView, so a recreated view keeps the same app type.
        AppFilter af = (AppFilter) MemCache.get("AppListType");
        if (af != null) {
            filter = af;
        }
        loadApps();
    }

    @Override
    public void onDestroyView() {
        // Prefers originalItems when the adapter has them and falls back to items, then saves a
        // copy so later adapter changes do not alter the saved list.
        List<AppInfo> list = appAdapter.originalItems;
        if (list == null)
            list = appAdapter.items;
        MemCache.put("AppList", new ArrayList<>(list));
        MemCache.put("AppListType", filter);
        if (loadTask != null && !loadTask.isCancelled()) {
            // Cancelling with interrupt stops a pending onPostExecute from filling a view that is
            // being destroyed.
            loadTask.cancel(true);
        }
        executor.shutdown();
        super.onDestroyView();
    }

    @Override
    public void updateFooter(final boolean visible) {
        loading = visible;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Returns the first selected entry whose package name matches; string concatenation keeps a
     * null argument from throwing.
     */
    public final AppInfo findSelected(String packagename) {
        for (AppInfo a : selectedApps) {
            if (("" + packagename).equals(a.getPackageName())) {
                return a;
            }
        }
        return null;
    }

    /**
     * Uses the saved list when it has entries and finishes synchronously; otherwise starts a
     * background load that fills the adapter in onPostExecute.
     */
    public final void loadApps() {
        appAdapter.clear();
        List<AppInfo> cache = (List<AppInfo>) MemCache.get("AppList");
        if (ListUtil.isNotEmpty(cache)) {
            if (ListUtil.isNotEmpty(selectedApps)) {
                // Selected apps missing from the list are appended, so the selection stays
                // visible; for example, a selected system app under the USER filter is added with
                // its name unchanged because it is still installed.
                for (AppInfo app : selectedApps) {
                    boolean added = false;
                    for (AppInfo a : cache) {
                        if (a.getPackageName().equals(app.getPackageName())) {
                            added = true;
                            break;
                        }
                    }
                    if (!added) {
                        AppInfo a = new AppInfo();
                        a.set(app);
                        // Only a package that is no longer installed gets the uninstalled label
                        // appended to its name.
                        a.setName(a.getName() + (AppUtilKt.isPackageInstalled(context, a.getPackageName()) ? "" : " " + getString(R.string.f_applist_app_uninstalled)));
                        cache.add(a);
                    }
                }
            }
            // Same order as AppComparator: selected first, then suggested, then name; for example,
            // an unselected suggested app sorts before an unselected app that is not suggested,
            // whatever their names.
            Collections.sort(cache, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo o1, AppInfo o2) {
                    boolean is1Selected = isSelected(AppListFragment.this, o1);
                    boolean is2Selected = isSelected(AppListFragment.this, o2);
                    if (is1Selected && is2Selected || !is1Selected && !is2Selected) {
                        boolean is1Suggested = suggestedPackages.contains(o1.getPackageName());
                        boolean is2Suggested = suggestedPackages.contains(o2.getPackageName());
                        // Two selected apps are ordered by name only.
                        if (is1Selected || is1Suggested && is2Suggested || (!is1Suggested && !is2Suggested)) {
                            return o1.getName()
                                    .compareToIgnoreCase(o2.getName());
                        }
                        return is1Suggested ? -1 : 1;
                    }
                    return is1Selected ? -1 : 1;
                }
            });
            // The adapter receives its own copy instead of sharing the cached list.
            appAdapter.addAll(new ArrayList<>(cache));
            // No task runs on this path, so the refresh indicator is stopped here.
            stopRefresh();
            return;
        }
        loadTask = new AsyncTask<String, Integer, List<AppInfo>>() {
            @Override
            public List<AppInfo> doInBackground(String... strings) {
                List<AppInfo> list = new ArrayList<>();
                updateFooter(true);
                try {
                    // Flags 0 returns basic package data, enough for the label and the system
                    // flag.
                    List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
                    for (PackageInfo packageInfo : packageInfos) {
                        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                        boolean isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        boolean isUserApp = !isSystemApp;
                        // The filter is compared with the opposite category of each app, which is
                        // why ALL never matches and keeps everything.
                        if (filter == (isUserApp ? AppFilter.SYSTEM : AppFilter.USER)) {
                            continue;
                        }
                        CharSequence appname = applicationInfo.loadLabel(packageManager);
                        String packageName = packageInfo.packageName;
                        // Icons start as null and are loaded per row by AppIconLoader when bound.
                        AppInfo app = new AppInfo("" + appname, packageName, null, null);
                        list.add(app);
                    }
                    if (ListUtil.isNotEmpty(selectedApps)) {
                        for (AppInfo app : selectedApps) {
                            boolean added = false;
                            for (AppInfo a : list) {
                                if (a.getPackageName().equals(app.getPackageName())) {
                                    added = true;
                                    break;
                                }
                            }
                            if (!added) {
                                AppInfo a = new AppInfo();
                                a.set(app);
                                a.setName(a.getName() + (AppUtilKt.isPackageInstalled(context, a.getPackageName()) ? "" : " " + getString(R.string.f_applist_app_uninstalled)));
                                list.add(a);
                            }
                        }
                    }
                    Collections.sort(list, new AppComparator(AppListFragment.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            public void onPostExecute(List<AppInfo> list) {
                super.onPostExecute(list);
                appAdapter.clear();
                appAdapter.addAll(list);
                updateFooter(false);
                stopRefresh();
            }
        };
        loadTask.execute();
    }

    /**
     * USER is the default when nothing was saved.
     */
    public enum AppFilter {ALL, SYSTEM, USER}

    public interface AppSelectionListener{
        void onAppDeselected(AppInfo selectedApp);
        void onAppSelected(AppInfo selectedApp);
        void onSelectionChanged(ArrayList<AppInfo> selected);
    }

}
