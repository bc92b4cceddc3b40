package app.calvitor.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.wenkin.where.R;

import app.config.remote.RemoteConfig;
import app.ralrerel.RouteStore;
import fakelocation.manager.MockLocationManager;
import fakelocation.manager.MockLocationProxy;

/**
 * Root mode, route: runs off the UI thread. Puts the manager in root mode and starts the current
 * route through the root-mode system service; when that service is not installed or not running,
 * the user is told the service is not running. Every ending restores the progress view and the
 * switch on the UI thread.
 */
public class MockServiceStarter implements Runnable {
    public final RouteFragment fragment;
    public final View view;

    public MockServiceStarter(RouteFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        MockLocationManager.Holder.INSTANCE.setMode(MockLocationManager.MODE_ROOT);
        final boolean available = MockLocationManager.Holder.INSTANCE.isMockAvailable();
        if (available) {
            MockLocationProxy.INSTANCE.applyRoute(RouteStore.routePrefs.getCurrentRoute(), true);
            MockLocationProxy.INSTANCE.setSpeed(RouteStore.routePrefs.getWorkingSpeed());
            MockLocationProxy.INSTANCE.setRepeatCount(RouteStore.routePrefs.getMockRepeatCount());
            MockLocationProxy.INSTANCE.setRepeatInterval(RouteStore.routePrefs.getMockRepeatInterval());
            MockLocationProxy.INSTANCE.setStepEnabled(RemoteConfig.isFuncEnabled("mock_steps") && RouteStore.routePrefs.isMockStep());
            MockLocationProxy.INSTANCE.setFloatingSpeed(RouteStore.routePrefs.isMockFloatingSpeed());
            MockLocationProxy.INSTANCE.setStrideFrequency(RouteStore.routePrefs.getMockStrideFrequency());
            MockLocationProxy.INSTANCE.setFinishListener(fragment.mockFinishListener);
            MockLocationProxy.INSTANCE.start();
        }
        fragment.runOnUi(new Runnable() {
            @Override
            public void run() {
                fragment.serviceProgressBar.setVisibility(View.GONE);
                fragment.serviceSwitchButton.setEnabled(true);
                boolean running = MockLocationProxy.INSTANCE.isRunning();
                fragment.serviceSwitchView.setText(fragment.getString(running
                        ? R.string.f_calvitor_btn_service_switch_stop : R.string.f_calvitor_btn_service_switch_start));
                fragment.servicePauseView.setVisibility(running ? View.VISIBLE : View.GONE);
                fragment.servicePauseView.setText(fragment.getString(MockLocationProxy.INSTANCE.isPaused()
                        ? R.string.f_route_btn_service_switch_resume : R.string.f_route_btn_service_switch_pause));
                if (!available) {
                    Snackbar.make(view, fragment.getString(R.string.f_route_service_status_norun), Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }
}
