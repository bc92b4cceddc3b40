/*
 * Prepares and starts the mock location provider for one chosen place, then reports the result on
 * the UI thread. If mocking is not available, it shows a dialog that links to the developer
 * options help page or the developer settings screen. Otherwise it pushes the current preferences
 * into MockLocationManager, injects the place, starts the provider and updates the fragment's
 * progress bar, switch, label and snackbar. Both paths hide the progress bar and re-enable the
 * switch, so the fragment's controls are freed whichever way the check goes.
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

import app.mock.wifi.MockWifiSelector;
import app.ralrerel.AppPrefs;
import app.license.gate.AppGate;
import app.location.capture.LocationTracker;
import app.mock.location.ToastHelper;
import app.model.Place2;
import app.ui.dialog.AppUtilKt;
import fakelocation.manager.MockLocationManager;

public class PermissionCheckRunnable implements Runnable {
        public final CalviTorFragment fragment;

        public PermissionCheckRunnable(CalviTorFragment fragment, View view, Place2 place) {
            this.fragment = fragment;
            // view anchors the snackbars; place is the location that gets injected.
            this.view = view;
            this.place = place;
        }

        public final View view;
        public final Place2 place;
        @Override
        public void run() {
            // The mode is set before isMockAvailable is queried, so the availability check runs
            // after the mode change.
            MockLocationManager.Holder.INSTANCE.setMode( 2);
            if (!MockLocationManager.Holder.INSTANCE.isMockAvailable()) {

                fragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.serviceProgress.setVisibility(View.GONE);
                        fragment.serviceSwitch.setEnabled(true);
                        try {

                            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
                            builder.setTitle(fragment.context.getString(R.string.f_calvitor_dialog_noroot_perimission_mock_title));
                            builder.setMessage(fragment.context.getString(R.string.f_calvitor_dialog_noroot_perimission_mock_message, fragment.context.getString(R.string.app_name)));
                            // The neutral button opens a help page in a viewer app. Any failure,
                            // such as no app able to handle the intent, is only printed.
                            builder.setNeutralButton(R.string.f_calvitor_dialog_noroot_perimission_mock_btn_neu, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse("https://developer.android.google.cn/studio/debug/dev-options");
                                        intent.setData(content_url);
                                        fragment.context.startActivity(intent);
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder.setNegativeButton(fragment.context.getString(R.string.f_calvitor_dialog_noroot_perimission_mock_btn_neg), null);
                            builder.setPositiveButton(fragment.context.getString(R.string.f_calvitor_dialog_noroot_perimission_mock_btn_pos), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // NEW_TASK is added so that the settings screen starts in
                                        // its own task.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        fragment.startActivity(intent);
                                        ToastHelper.showToastText(fragment.context, fragment.getString(R.string.f_calvitor_hint_enter_dev_settings_confirm));
                                    } catch (Exception e) {
                                        // If the settings screen cannot be opened, an indefinite
                                        // snackbar stays until the user taps OK. Tapping an action
                                        // dismisses a Snackbar, so the empty handler is enough.
                                        AppUtilKt.showSnackbar(view, fragment.context.getString(R.string.f_calvitor_hint_enter_dev_settings_failed), Snackbar.LENGTH_INDEFINITE)
                                                .setAction("OK", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                })
                                                .show();
                                    }
                                }
                            });
                            // The dialog cannot be cancelled, so the user has to pick one of the
                            // three buttons to close it.
                            builder.setCancelable(false);
                            builder.show();


                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {

                // The returned value is not used here.
                LocationTracker.isGpsEnabled(fragment.context);
                // Key, token, delay and the toggles are pushed before injectLocation and
                // start, so the run begins with the current preferences.
                MockLocationManager.Holder.INSTANCE.setSetting(AppGate.getKey(), AppGate.getToken());
                MockLocationManager.Holder.INSTANCE.setDelay(AppPrefs.settings.getMockIntervalTimeout());

                MockLocationManager.Holder.INSTANCE.setSimEnabled(AppPrefs.settings.isSimEnabled());
                MockLocationManager.Holder.INSTANCE.setCellEnabled(AppPrefs.settings.isMockCell());
                MockLocationManager.Holder.INSTANCE.setLogEnabled(AppPrefs.settings.isLogcatEnabled());
                MockLocationManager.Holder.INSTANCE.setAltitudeEnabled(AppPrefs.settings.isAltitudeEnabled());

                // The place is first passed through MockWifiSelector.withCurrentWifi and then
                // injected with the tag "loc". start() comes only after the injection.
                MockLocationManager.Holder.INSTANCE.injectLocation(MockWifiSelector.withCurrentWifi(place), "loc");
                MockLocationManager.Holder.INSTANCE.start();
                fragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.serviceProgress.setVisibility(View.GONE);
                        fragment.serviceSwitch.setEnabled(true);
                        // The label is read from isProviderEnabled() after start(), so it shows
                        // "stop" only if the provider actually came up.
                        fragment.serviceSwitchText.setText(fragment.context.getString(MockLocationManager.Holder.INSTANCE.isProviderEnabled() ? R.string.f_calvitor_btn_service_switch_stop : R.string.f_calvitor_btn_service_switch_start));
                        AppUtilKt.showSnackbar(view, fragment.context.getString(R.string.f_calvitor_hint_service_started_noroot), Snackbar.LENGTH_LONG).show();
                       // KeepAliveCheck is queued after the success snackbar, as a separate
                       // UI-thread task.
                       fragment.runOnUiThread(new KeepAliveCheck(fragment));
                    }
                });
            }
        }
    }
