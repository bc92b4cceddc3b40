/*
 * Runs on a worker thread to start the mock proxy after setting the manager to mode 2. If the
 * manager reports mock unavailable, it posts a non-cancelable dialog to the UI thread and stops
 * there; the dialog can open a developer-options help page or the system developer settings.
 * Otherwise it copies route, timing, signal, speed, repeat, step and app-list settings into the
 * proxy, registers the fragment's finish listener and starts the proxy. It then updates the
 * buttons on the UI thread, shows a started snackbar and queues the keep-alive hint.
 */
package app.calvitor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.wenkin.where.R;

import app.config.remote.RemoteConfig;
import app.ralrerel.AppPrefs;
import app.ralrerel.RouteStore;
import app.model.Route;
import app.mock.location.ToastHelper;
import fakelocation.manager.MockLocationManager;
import fakelocation.manager.MockLocationProxy;

import static app.ui.dialog.AppUtilKt.showSnackbar;
import static app.location.LocationUtils.isGpsEnabled;

//启动无需Root情况下的模拟进程
public class StartNoRootMockRunnable implements Runnable {
    public final RouteFragment fragment;
    public final View view;

    public StartNoRootMockRunnable(RouteFragment routeFragment, View view) {
        this.fragment = routeFragment;
        this.view = view;
    }

    @Override
    public void run() {
        MockLocationManager.Holder.obj.setMode(2);
        if (!MockLocationManager.Holder.obj.isMockAvailable()) {
            // Dialog work goes through runOnUi because this code runs off the main thread. The
            // progress bar and button are restored there because the caller left them busy.
            fragment.runOnUi(new Runnable() {
                @Override
                public void run() {
                    fragment.serviceProgressBar.setVisibility(View.GONE);
                    fragment.serviceSwitchButton.setEnabled(true);
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
                    builder.setTitle(fragment.context.getString(R.string.f_calvitor_dialog_noroot_perimission_mock_title));
                    builder.setMessage(fragment.context.getString(R.string.f_calvitor_dialog_noroot_perimission_mock_message, fragment.context.getString(R.string.app_name)));
                    builder.setNeutralButton(R.string.f_calvitor_dialog_noroot_perimission_mock_btn_neu, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {

                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                // Sent as a plain ACTION_VIEW intent. If no activity handles it,
                                // the exception is printed and the button does nothing more.
                                intent.setData(Uri.parse("https://developer.android.google.cn/studio/debug/dev-options"));
                                fragment.context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.setNegativeButton(fragment.context.getString(R.string.f_calvitor_dialog_noroot_perimission_mock_btn_neg), null);
                    builder.setPositiveButton(fragment.context.getString(R.string.f_calvitor_dialog_noroot_perimission_mock_btn_pos), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {

                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                fragment.startActivity(intent);
                                ToastHelper.showToastText(fragment.context, fragment.getString(R.string.f_calvitor_hint_enter_dev_settings_confirm));
                            } catch (Exception e) {
                                // Shown when the settings screen cannot be opened. The OK action
                                // has an empty handler, so tapping it only dismisses the snackbar.
                                showSnackbar(view, fragment.context.getString(R.string.f_calvitor_hint_enter_dev_settings_failed), Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                            }
                        }
                    });
                    // Not cancelable, so the dialog closes only through one of its three buttons.
                    builder.setCancelable(false);
                    builder.show();
                }
            });
            // Returns without configuring or starting the proxy.
            return;
        }
        // GPS state is read before the start, so the snackbar can choose between the plain started
        // message and the suggest message.
        boolean gpsEnabled = isGpsEnabled(fragment.context);
        Route currentRoute = RouteStore.routePrefs.getCurrentRoute();
        // Every setter below runs before start(), so the proxy begins with the current prefs. The
        // route is applied with auto-start true.
        MockLocationProxy.INSTANCE.applyRoute(currentRoute, true);
        MockLocationProxy.INSTANCE.setDelay(AppPrefs.settings.getMockIntervalTimeout());
        // GPS signal, like steps further down, needs both the remote feature flag and the user's
        // preference. Wifi, network and floating speed follow the preference alone.
        MockLocationProxy.INSTANCE.setGpsEnabled(RemoteConfig.isFuncEnabled("mock_gps_signal") && AppPrefs.settings.isGpsSignal());
        MockLocationProxy.INSTANCE.setWifiEnabled(AppPrefs.settings.isWifiEnabled());
        MockLocationProxy.INSTANCE.setNetworkEnabled(AppPrefs.settings.isNetworkEnabled());
        MockLocationProxy.INSTANCE.setSpeed(RouteStore.routePrefs.getWorkingSpeed());
        MockLocationProxy.INSTANCE.setRepeatCount(RouteStore.routePrefs.getMockRepeatCount());
        MockLocationProxy.INSTANCE.setRepeatInterval(RouteStore.routePrefs.getMockRepeatInterval());
        MockLocationProxy.INSTANCE.setStepEnabled(RemoteConfig.isFuncEnabled("mock_steps") && RouteStore.routePrefs.isMockStep());
        MockLocationProxy.INSTANCE.setFloatingSpeed(RouteStore.routePrefs.isMockFloatingSpeed());
        MockLocationProxy.INSTANCE.setStrideFrequency(RouteStore.routePrefs.getMockStrideFrequency());
        // The proxy's package list comes from the remote disabled-app list.
        MockLocationProxy.INSTANCE.setPackages(RemoteConfig.getDisabledApps());
        MockLocationProxy.INSTANCE.setFinishListener(fragment.mockFinishListener);
        MockLocationProxy.INSTANCE.start();
        fragment.runOnUi(new Runnable() {
            @Override
            public void run() {
                fragment.serviceProgressBar.setVisibility(View.GONE);
                fragment.serviceSwitchButton.setEnabled(true);
                // Labels are read back from the proxy rather than assumed. A start that did not
                // take leaves Start shown and the pause button hidden.
                fragment.serviceSwitchView.setText(fragment.context.getString(MockLocationProxy.INSTANCE.isRunning() ? R.string.f_calvitor_btn_service_switch_stop : R.string.f_calvitor_btn_service_switch_start));
                fragment.servicePauseView.setText(fragment.context.getString(MockLocationProxy.INSTANCE.isPaused() ? R.string.f_route_btn_service_switch_resume : R.string.f_route_btn_service_switch_pause));
                fragment.servicePauseView.setVisibility(MockLocationProxy.INSTANCE.isRunning() ? View.VISIBLE : View.GONE);
                // With GPS off, the snackbar stays until dismissed and carries the suggest action,
                // whose handler is empty. With GPS on, a long-duration started message is shown
                // instead.
                Snackbar snackbar = !gpsEnabled
                        ? showSnackbar(view, fragment.context.getString(R.string.f_route_hint_service_started_suggest), Snackbar.LENGTH_INDEFINITE).setAction(fragment.context.getString(R.string.f_route_hint_service_started_suggest_btn), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                        : showSnackbar(view, fragment.context.getString(R.string.f_route_hint_service_started), Snackbar.LENGTH_LONG);
                snackbar.show();

                // Posted as a further UI task after the snackbar. KeepAliveHintRunnable shows its
                // hint only if the proxy is running and the keep-alive checks do not both pass.
                fragment.runOnUi(new KeepAliveHintRunnable(fragment));
            }
        });
    }
}
