/*
 * Handles the start/stop button. A click while the proxy runs stops it, shows a snackbar and
 * resets the labels. Otherwise the click must pass the gate, the integrity check and the package
 * check, and a current route must exist. The starter is then picked by the mode code of the saved
 * mock mode: code 0 runs MockServiceStarter and code 1 runs StartNoRootMockRunnable on a new
 * thread, each only if its remote feature flag is on. Each early return restores the button and
 * progress bar itself; once a thread starts, that is left to the starter.
 */
package app.calvitor.ui;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.wenkin.where.R;

import app.config.remote.RemoteConfig;
import app.ralrerel.AppPrefs;
import app.ralrerel.RouteStore;
import app.model.Route;
import app.license.gate.AppGate;
import app.security.IntegrityChecker;
import fakelocation.manager.MockLocationManager;
import fakelocation.manager.MockLocationProxy;

import static app.ui.dialog.AppUtilKt.showProHint;
import static app.ui.dialog.AppUtilKt.showSnackbar;

public class ServiceToggleClickListener implements View.OnClickListener {
    public final RouteFragment fragment;

    public ServiceToggleClickListener(RouteFragment routeFragment) {
        this.fragment = routeFragment;
    }

    @Override
    public void onClick(final View view) {
        // Service already running.
        if (MockLocationProxy.INSTANCE.isRunning()) {
            MockLocationProxy.INSTANCE.stop();
            showSnackbar(view, fragment.getString(R.string.f_route_hint_service_stoped), Snackbar.LENGTH_SHORT).show();
            // Read again after stop(), so the label follows the proxy's actual state.
            fragment.serviceSwitchView.setText(fragment.getString(MockLocationProxy.INSTANCE.isRunning() ? R.string.f_calvitor_btn_service_switch_stop : R.string.f_calvitor_btn_service_switch_start));
            fragment.servicePauseView.setVisibility(View.GONE);
            return;
        }
        // Permission denied.
        if (!AppGate.isAllowed()) {
            showProHint(fragment.getView(), BaseTransientBottomBar.LENGTH_INDEFINITE);
            return;
        }
        // Integrity and package name checks; exit if they throw.
        try {
            // A nonzero result or a different package name returns silently with no UI change. Any
            // throw from these checks ends the process with exit code 0.
            if (IntegrityChecker.verify() != 0) {
                return;
            }
            if (!"com.wenkin.where".equals(fragment.getActivity().getPackageName())) {
                return;
            }
        } catch (Throwable e) {
            Runtime.getRuntime().exit(0);
        }

        // Disabled here. Each early return below re-enables it, while a started thread leaves it
        // disabled for the starter to restore.
        fragment.serviceSwitchButton.setEnabled(false);
        final Route currentRoute = RouteStore.routePrefs.getCurrentRoute();
        if (currentRoute == null) {
            fragment.serviceSwitchButton.setEnabled(true);
            showSnackbar(fragment.serviceSwitchButton, fragment.getString(R.string.f_route_hint_please_select_route), Snackbar.LENGTH_LONG).show();
            return;
        }
        fragment.serviceProgressBar.setVisibility(View.VISIBLE);

        // service not running, start it
        final AppPrefs.SettingsPrefs settings = AppPrefs.settings;
        // A negative saved mode is clamped to 0, so a stored -1 maps to the first Mode constant.
        final MockLocationManager.Mode mode = MockLocationManager.Mode.values()[Math.max(0, settings.getMockMode())];
        final int modeCode = MockLocationManager.Mode.getModeCode(mode);
        if (modeCode == 0) {
            if (!RemoteConfig.isFuncEnabled("mock_route")) {
                fragment.serviceProgressBar.setVisibility(View.GONE);
                fragment.serviceSwitchButton.setEnabled(true);
                return;
            }
            new Thread(new MockServiceStarter(fragment, fragment.serviceSwitchButton)).start();
        } else if (modeCode == 1) {
            if (!RemoteConfig.isFuncEnabled("mock_route_noroot")) {
                fragment.serviceProgressBar.setVisibility(View.GONE);
                fragment.serviceSwitchButton.setEnabled(true);
                return;
            }
            new Thread(new StartNoRootMockRunnable(fragment, fragment.serviceSwitchButton)).start();
        } else {
            fragment.serviceProgressBar.setVisibility(View.GONE);
            fragment.serviceSwitchButton.setEnabled(true);
            showSnackbar(fragment.serviceSwitchButton, fragment.getString(R.string.f_calvitor_hint_unknown_mode), Snackbar.LENGTH_LONG).show();
        }
    }
}
