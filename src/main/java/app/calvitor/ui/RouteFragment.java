/*
 * Drives the route control panel: it binds the current route's name and endpoints, the service
 * start/pause buttons, the speed and repeat controls, a searchable history list and an ad-backed
 * footer hint. Route choice runs through openMapPicker, which launches a picker activity chosen by
 * the default-map setting and hands routes both ways through MemCache under string keys. Results
 * go to selectRoute, which stores the current route in routePrefs, inserts it into the history
 * after any pinned entries and refreshes the labels. onResume checks the service state off the
 * main thread, stops it when AppGate disallows use, and then shows a matching button label and
 * snackbar.
 */
package app.calvitor.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.ads.widget.AdHtmlView;
import com.velrinor.lib.factory.utils.LResultActivity;
import com.velrinor.lib.factory.widget.LRecyclerView;
import com.tencent.component.plugin.PluginShellActivity;
import com.tencent.msdk.webview.JumpShareActivity;
import com.wenkin.where.R;

import java.util.List;

import app.ads.adapter.HeaderFooterAdapter;
import static app.ralrerel.AppPrefs.settings;
import static app.ralrerel.RouteStore.routePrefs;
import app.license.gate.AppGate;
import app.main.BaseApplication;
import app.mock.control.MockConfig;
import app.mock.location.ToastHelper;
import app.model.Route;
import app.route.select.SelectRouteActivity;
import app.storage.MemCache;
import app.ui.dialog.AppUtilKt;
import app.ui.search.SearchBar;
import fakelocation.manager.MockLocationProxy;

/**
 * @Description 主界面: 控制区
 */
public class RouteFragment extends BaseActionFragment {

    /**
     * History index used when a route picked while the service is running is added without being
     * selected; 0 puts it at the top of the list.
     */
    public static final int DEFAULT_POSITION = 0;

    public TextView targetNameView;
    public TextView startText;
    public TextView endText;

    public View serviceSwitchButton;
    public ProgressBar serviceProgressBar;
    public TextView serviceSwitchView;
    public TextView servicePauseView;
    public ImageView speedButton;
    public SwitchCompat repeatSwitch;
    public TextView repeatView;

    public LRecyclerView historyList;
    public HeaderFooterAdapter<Route> historyAdapter;
    public SearchBar searchPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_main_route, container, false);
        return parentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        targetNameView = findView(R.id.f_route_tv_target_name);
        startText = findView(R.id.f_route_tv_target_start);
        endText = findView(R.id.f_route_tv_target_end);

        serviceProgressBar = findView(R.id.f_route_pb_service_switch);
        serviceSwitchView = findView(R.id.f_route_tv_service_switch);
        servicePauseView = findView(R.id.f_route_tv_service_pause);
        serviceSwitchButton = findViewRef(R.id.f_route_btn_service_switch);
        serviceSwitchButton.setOnClickListener(new ServiceToggleClickListener(this));
        servicePauseView.setOnClickListener(new PauseSwitchClickListener(this));
        findViewRef(R.id.f_route_ll_target_route).setOnClickListener(new RouteSaveClickListener(this));

        //速度调节
        speedButton = findView(R.id.f_route_btn_set_speed);
        TextView speedText = findView(R.id.f_route_tv_set_speed);
        speedText.setOnTouchListener(new TouchForwardListener2(this));
        speedButton.setOnClickListener(new SpeedInputClickListener(this));
        // The stored speed picks one of five icons by upper bound; for example 5 fails the checks
        // for 1 and 3 and passes the one for 8, so it shows level 2, and anything above 30 shows
        // level 4.
        float workingSpeed = routePrefs.getWorkingSpeed();
        if (workingSpeed <= 1)
            speedButton.setImageResource(R.mipmap.ic_rocker_speed_level_0);
        else if (workingSpeed <= 3)
            speedButton.setImageResource(R.mipmap.ic_rocker_speed_level_1);
        else if (workingSpeed <= 8)
            speedButton.setImageResource(R.mipmap.ic_rocker_speed_level_2);
        else if (workingSpeed <= 30)
            speedButton.setImageResource(R.mipmap.ic_rocker_speed_level_3);
        else
            speedButton.setImageResource(R.mipmap.ic_rocker_speed_level_4);

        //循环调节
        repeatSwitch = findView(R.id.f_route_sv_set_repeat);
        // A stored repeat count of -1 is read as repeat off; any other value, including 0, shows
        // the switch as on.
        repeatSwitch.setChecked(routePrefs.getMockRepeatCount() != -1);
        repeatView = findView(R.id.f_route_tv_set_repeat);
        repeatView.setOnClickListener(new RepeatSettingListener(this));
        repeatSwitch.setOnCheckedChangeListener(new RepeatToggleListener(this));

        //历史记录
        historyList = findView(R.id.f_route_lrv_history);
        // Item clicks and the search listener below share this adapter, and selectRoute inserts
        // into its items directly, so the list must exist before any route is selected.
        historyAdapter = new RouteHistoryItemAdapter(this, context);
        historyAdapter.itemClickListener = new HistoryItemListener(this);
        historyList.setAdapter(historyAdapter);
        historyList.setLayoutManager(new LinearLayoutManager(context));
        //搜索
        ImageView requireView = findView(R.id.f_route_btn_search);
        searchPopup = new SearchBar(getActivity());
        // The popup attaches to the grandparent of the search button, with a 6dp bottom margin, so
        // it overlays the whole search row rather than just the button.
        searchPopup.container = (ViewGroup) requireView.getParent().getParent();
        searchPopup.margins.set(0,0,0,
                AppUtilKt.dpToPx(context, 6));
        searchPopup.input.setHint(getString(R.string.f_route_search_hint));
        searchPopup.queryListener = new RouteHistorySearchListener(this);
        requireView.setOnClickListener(new RouteHistoryClickListener(this));
        //历史记录底部提示
        final View suggestLL = findViewRef(R.id.f_route_ll_suggest);
        AdHtmlView suggestHtml = findView(R.id.f_route_ll_suggest_adtv);
        suggestHtml.setOnAdLoadListener(new RouteHistoryVisibilityListener(this, suggestLL));
        suggestHtml.setKeepDatas(true);
        suggestHtml.setShowder("com.example.fakelocation:fragment:route");

        // Labels are filled from the stored current route straight away, while the history loads
        // asynchronously and fills the list later.
        refreshRouteInfo();
        (new RouteListLoader(this)).execute();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        //资源释放
        if (searchPopup != null && searchPopup.isShowing()) {
            // Dismissed here so the popup does not outlive the view hierarchy it is attached to.
            searchPopup.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when an open search popup was closed, so the first back press closes
        // the search and a later one reaches the host.
        if (searchPopup != null && searchPopup.isShowing()) {
            searchPopup.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onActionClick(View actionView) {
        // The header action always starts a new route, because a null route means the picker opens
        // with nothing preset.
        openMapPicker(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRunning is queried in the background; the UI updates and the licence check run in
        // onPostExecute on the main thread.
        AsyncTask<String, Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(String... strings) {
                //服务是否开启
                boolean serviceRun = MockLocationProxy.INSTANCE.isRunning();
                return serviceRun;
            }

            @Override
            protected void onPostExecute(Boolean serviceRun) {
                super.onPostExecute(serviceRun);
                // A service found running without permission is stopped at once, and serviceRun is
                // cleared so the controls below show the stopped state.
                if (serviceRun && !AppGate.isAllowed()) {
                    MockLocationProxy.INSTANCE.stop();
                    serviceRun = false;
                }
                //重置服务功能状态
                if (!isAdded()) return;
                serviceSwitchView.setText(serviceRun ?
                        context.getString(R.string.f_calvitor_btn_service_switch_stop) :
                        context.getString(R.string.f_calvitor_btn_service_switch_start));
                servicePauseView.setVisibility(serviceRun ? View.VISIBLE : View.GONE);
                servicePauseView.setText(MockLocationProxy.INSTANCE.isPaused() ?
                        context.getString(R.string.f_route_btn_service_switch_resume) :
                        context.getString(R.string.f_route_btn_service_switch_pause));
                // Without permission an indefinite upgrade hint replaces every status snackbar,
                // even after the service was just stopped above.
                if (!AppGate.isAllowed()) {
                    AppUtilKt.showProHint(RouteFragment.this.getView(), BaseTransientBottomBar.LENGTH_INDEFINITE);
                    return;
                }
                //UI hint
                Snackbar snackbar = null;
                // Order matters: finished gives the finish message with an OK button, paused
                // gives the paused message, and otherwise running gives a short status. A stopped
                // service shows no snackbar.
                if (serviceRun && MockLocationProxy.INSTANCE.isFinished()) {
                    snackbar = AppUtilKt.showSnackbar(serviceSwitchView, context.getString(R.string.f_route_hint_route_mock_finish), BaseTransientBottomBar.LENGTH_INDEFINITE);
                    snackbar.setAction("OK", new SnackbarActionListener(this, snackbar));
                } else if (serviceRun && MockLocationProxy.INSTANCE.isPaused()) {
                    snackbar = AppUtilKt.showSnackbar(serviceSwitchView, context.getString(R.string.f_route_hint_route_mock_paused), BaseTransientBottomBar.LENGTH_LONG);
                } else if (serviceRun) {
                    int message = serviceRun ?
                            R.string.f_route_service_status_runing : R.string.f_route_service_status_norun;
                    snackbar = AppUtilKt.showSnackbar(serviceSwitchView, context.getString(message),BaseTransientBottomBar.LENGTH_SHORT);
                }
                if (snackbar != null) {
                    snackbar.show();
                }
            }
        };
        // The service switch is bound in onActivityCreated, which runs before onResume; when the
        // button is disabled, no state check or hint is run.
        if (serviceSwitchButton.isEnabled()) {
            task.execute();
        }
    }

    /***************
     * 选择路线
     ***************/

    public static void selectRoute(RouteFragment mainRouteFragment, Route route, boolean multiRoute) {
        //设置当前路线
        routePrefs.setCurrentRoute(route);
        // A null route clears the current route, leaves the history untouched and only blanks the
        // labels through refreshRouteInfo.
        if (route != null) {
            //添加到历史记录
            boolean added = routePrefs.addHistoryRoute(-1, route);
            // The adapter is updated only when the preferences report a new entry, so the visible
            // list mirrors the stored history without reloading it.
            if (added) {
                HeaderFooterAdapter<Route> adapter = mainRouteFragment.historyAdapter;
                List<Route> routes = adapter.items;
                //查找插入位置: 置顶的后面
                int pos = routes.size() - 1;
                for (int ix = 0; ix < routes.size(); ix++) {
                    if (routes.get(ix).getStickTime() <= 0) {
                        pos = ix - 1;
                        break;
                    }
                }
                adapter.addItem(pos + 1, route);
            }
            (new ServiceStateUpdater(mainRouteFragment, route, multiRoute)).execute();
        }
        //更新路线信息
        mainRouteFragment.refreshRouteInfo();
    }

    /**
     * 重新加载历史记录
     */
    public static void reloadHistory(RouteFragment fragment) {
        (new RouteListLoader(fragment)).execute();
    }

    /**
     * 载入路线
     */
    public final void refreshRouteInfo() {
        // Reads the stored route every time, so calling this after any change to routePrefs brings
        // the three labels up to date.
        Route route = routePrefs.getCurrentRoute();
        if (route != null) {
            // The name label's parent holds the whole name row, so an unnamed route hides that row
            // instead of showing an empty line.
            View parentView = (View) targetNameView.getParent();
            //隐藏父容器
            if (TextUtils.isEmpty(route.getName())) {
                parentView.setVisibility(View.GONE);
                targetNameView.setText("");
            } else {
                targetNameView.setText(route.getName());
                parentView.setVisibility(View.VISIBLE);
            }
            // A non-null route is expected to have both endpoints, since their names are read
            // without checks.
            startText.setText(route.getStartPoint().name);
            endText.setText(route.getEndPoint().name);
        } else {
            targetNameView.setText("");
            startText.setText("");
            endText.setText("");
        }
    }

    /**
     * 打开地图选点
     */
    public final void openMapPicker(final Route route) {
        Intent intent;
        String mapName;
        try {
            // The stored map type indexes the name array; an out-of-range index throws, and the
            // first map name is then used instead.
            mapName = getResources().getStringArray(R.array.maps_names)[settings.getDefaultMapType()];
        } catch (Exception e) {
            mapName = getResources().getStringArray(R.array.maps_names)[0];
        }
        // The map name is compared with known resource strings to pick the picker activity; any
        // other name uses SelectRouteActivity.
        if (mapName.equals(getResources().getString(R.string.maps_name_baidu))) {
            intent = new Intent(context, JumpShareActivity.class);
            // The route to edit goes through MemCache, not the intent; only the key travels as an
            // extra, and the picker looks the route up by it.
            MemCache.put("defaultRoute", route);
            intent.putExtra("defaultRoute", "defaultRoute");
            LResultActivity.startForResult(context, intent, new LResultActivity.ResultCallback() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    // The picker returns a key, not a route; getAndRemove takes the route out of
                    // the cache, so each result is consumed once and a missing entry ends the
                    // callback.
                    String traceId = data.getStringExtra("selectedRoute");
                    Route r = (Route) MemCache.getAndRemove(traceId);
                    if (r == null) return;
                    // When editing, a result whose id differs from the current route's id, or with
                    // no current route, is only saved to the history and the list reloaded; a
                    // match with the current route falls through and is reselected so the service
                    // gets the edited route.
                    if (route != null) {
                        Route currentR = routePrefs.getCurrentRoute();
                        boolean emptyRoute = currentR == null || !currentR.id.equals(r.id);
                        if (emptyRoute) {
                            // 仅更新历史记录
                            routePrefs.updateHistoryRoute(r);
                            reloadHistory(RouteFragment.this);
                            return;
                        }
                    } else if (MockLocationProxy.INSTANCE.isRunning()) {
                        // A new route picked while the service is running is only added to the
                        // history at the top, without becoming current, so the running simulation
                        // is left as it is.
                        boolean added = routePrefs.addHistoryRoute(-1, r);
                        if (added) {
                            historyAdapter.addItem(DEFAULT_POSITION, r);
                        }
                        return;
                    }
                    // Reached when a new route is picked while the service is idle, or when the
                    // edited route is the current one.
                    RouteFragment.selectRoute(RouteFragment.this, r, false);
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (mapName.equals(getResources().getString(R.string.maps_name_ali))) {
            // Same key handoff and result handling as the first branch; only the launched activity
            // differs.
            intent = new Intent(context, PluginShellActivity.class);
            MemCache.put("defaultRoute", route);
            intent.putExtra("defaultRoute", "defaultRoute");
            LResultActivity.startForResult(context, intent, new LResultActivity.ResultCallback() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    String traceId = data.getStringExtra("selectedRoute");
                    Route r = (Route) MemCache.getAndRemove(traceId);
                    if (r == null) return;
                    if (route != null) {
                        Route currentR = routePrefs.getCurrentRoute();
                        boolean emptyRoute = currentR == null || !currentR.id.equals(r.id);
                        if (emptyRoute) {
                            // 仅更新历史记录
                            routePrefs.updateHistoryRoute(r);
                            reloadHistory(RouteFragment.this);
                            return;
                        }
                    } else if (MockLocationProxy.INSTANCE.isRunning()) {
                        boolean added = routePrefs.addHistoryRoute(-1, r);
                        if (added) {
                            historyAdapter.addItem(DEFAULT_POSITION, r);
                        }
                        return;
                    }
                    RouteFragment.selectRoute(RouteFragment.this, r, false);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            // Fallback picker for every other map name, with the same handoff and result rules.
            intent = new Intent(context, SelectRouteActivity.class);
            MemCache.put("defaultRoute", route);
            intent.putExtra("defaultRoute", "defaultRoute");
            LResultActivity.startForResult(context, intent, new LResultActivity.ResultCallback() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    String traceId = data.getStringExtra("selectedRoute");
                    Route r = (Route) MemCache.getAndRemove(traceId);
                    if (r == null) return;
                    if (route != null) {
                        Route currentR = routePrefs.getCurrentRoute();
                        boolean emptyRoute = currentR == null || !currentR.id.equals(r.id);
                        if (emptyRoute) {
                            // 仅更新历史记录
                            routePrefs.updateHistoryRoute(r);
                            reloadHistory(RouteFragment.this);
                            return;
                        }
                    } else if (MockLocationProxy.INSTANCE.isRunning()) {
                        boolean added = routePrefs.addHistoryRoute(-1, r);
                        if (added) {
                            historyAdapter.addItem(DEFAULT_POSITION, r);
                        }
                        return;
                    }
                    RouteFragment.selectRoute(RouteFragment.this, r, false);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Shows the end-of-route notice: a snackbar with an OK button while the fragment is resumed,
     * otherwise a long toast.
     */
    public final MockConfig mockFinishListener = new MockConfig() {
        /**
         * 结束的提示
         */
        @Override
        public void onMockFinish() {
            // The pause control is refreshed from the proxy, because finishing may leave the
            // service running or stopped.
            if (isResumed()) {
                //UI hint
                servicePauseView.setVisibility(MockLocationProxy.INSTANCE.isRunning() ? View.VISIBLE : View.GONE);
                servicePauseView.setText(MockLocationProxy.INSTANCE.isPaused() ? R.string.f_route_btn_service_switch_resume : R.string.f_route_btn_service_switch_pause);
                final Snackbar snackbar = AppUtilKt.showSnackbar(serviceSwitchView,
                        context.getString(R.string.f_route_hint_route_mock_finish),
                        BaseTransientBottomBar.LENGTH_INDEFINITE);
                snackbar.setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                });
                snackbar.show();
            } else {
                // The application context is used so the toast can appear while the fragment's
                // views are not showing.
                ToastHelper.showToastResWithDuration(BaseApplication.instance, R.string.f_route_hint_route_mock_finish, Toast.LENGTH_LONG);
            }
        }
    };

}
