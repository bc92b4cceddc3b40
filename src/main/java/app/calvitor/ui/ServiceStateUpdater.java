/*
 * Checks off the main thread whether the mock proxy is running. If it is, the result handler
 * applies the given route with the given auto-start flag, and while the fragment is still attached
 * it refreshes the start/stop label and the pause button's visibility and Pause/Resume text. When
 * the proxy is not running, nothing happens.
 */
package app.calvitor.ui;

import android.os.AsyncTask;
import android.view.View;

import com.wenkin.where.R;

import app.model.Route;
import fakelocation.manager.MockLocationProxy;

/**
 * 获取服务的启动状态
 */
public class ServiceStateUpdater extends AsyncTask<String, String, Boolean> {
    public final RouteFragment fragment;
    public final Route route; // 路线
    public final boolean autoStart;// 是否自动启动

    public ServiceStateUpdater(RouteFragment routeFragment, Route route, boolean autoStart) {
        this.fragment = routeFragment;
        this.route = route;
        this.autoStart = autoStart;
    }

    @Override
    public Boolean doInBackground(String... strings) {
        return MockLocationProxy.INSTANCE.isRunning();
    }

    @Override
    public void onPostExecute(Boolean running) {
        super.onPostExecute(running);
        if (running) {
            MockLocationProxy.INSTANCE.applyRoute(route, autoStart);
            // The fragment may have been detached while the check ran; its views and context are
            // then left alone, though the route has still been applied.
            if (fragment.isAdded()) {
                fragment.serviceSwitchView.setText(fragment.context.getString(running ? R.string.f_calvitor_btn_service_switch_stop : R.string.f_calvitor_btn_service_switch_start));

                // The pause button shows while the run is on: Pause while moving, Resume while paused.
                fragment.servicePauseView.setVisibility(MockLocationProxy.INSTANCE.isRunning() ? View.VISIBLE : View.GONE);

                fragment.servicePauseView.setText(fragment.context.getString(MockLocationProxy.INSTANCE.isPaused() ? R.string.f_route_btn_service_switch_resume : R.string.f_route_btn_service_switch_pause));


            }
        }
    }
}
