/*
 * Handles the main start/stop button for the location provider, after two remote feature flags
 * allow it. An active, unpaused route run must be paused first, through a confirmation dialog.
 * Otherwise the button stops a running provider or asks the fragment to start one. Starting needs
 * a saved mock mode; with none saved, the user is sent to pick one instead.
 */
package app.calvitor.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.wenkin.where.R;

import app.config.remote.RemoteConfig;
import app.ralrerel.AppPrefs;
import app.mock.location.ToastHelper;
import app.ui.dialog.AppUtilKt;
import app.ui.dialog.CaptureHook;
import fakelocation.manager.MockLocationManager;
import fakelocation.manager.MockLocationProxy;

public class MockToggleClickListener implements View.OnClickListener {
        public final CalviTorFragment fragment ;

        public MockToggleClickListener(CalviTorFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            // Both flags must be on. If either is off, the click does nothing.
            if (!RemoteConfig.isFuncEnabled("mock_loc")) { return; }
            if (!RemoteConfig.isFuncEnabled("mock_loc_noroot")) { return; }

            // A route that is running and not paused blocks the toggle until the user agrees to
            // pause it.
            if(MockLocationProxy.INSTANCE.isRunning() && !MockLocationProxy.INSTANCE.isPaused()){
                MockToggleClickListener self = this;
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
                builder.setMessage(R.string.f_calvitor_dialog_hint_service_route_mocking);
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.f_calvitor_dialog_service_route_mocking_btn_cancel, null);
                builder.setPositiveButton(R.string.f_calvitor_dialog_service_route_mocking_btn_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MockLocationProxy.INSTANCE.pause();
                        // Re-runs this same click with the same view. The run is now paused, so it
                        // no longer matches the check above and goes on to the stop/start logic.
                        self.onClick(view);
                    }
                });
                builder.show();

                return;
            }



            // Stops only when the provider is on and no route run exists. A paused run still
            // counts as running, so that case goes to toggleMock.
            if (MockLocationManager.Holder.INSTANCE.isProviderEnabled() && !MockLocationProxy.INSTANCE.isRunning()) {
                MockLocationManager.Holder.INSTANCE.stop();
                // The rocker switch is unchecked only when it is checked, so stopping does not
                // fire its change listener without need.
                if(fragment.rockerSwitch.isChecked()){
                    fragment.rockerSwitch.setChecked(false);
                }
                AppUtilKt.showSnackbar(view, fragment.getString(R.string.f_calvitor_hint_service_stoped),
                        Snackbar.LENGTH_SHORT
                ).show();


               // The label is chosen after stop(), so it shows the provider state as it is now and
               // not the assumed result.
               fragment.serviceSwitchText.setText(fragment.getString(MockLocationManager.Holder.INSTANCE.isProviderEnabled() ?
                       R.string.f_calvitor_btn_service_switch_stop :
                       R.string.f_calvitor_btn_service_switch_start));

            } else {
                // -1 is the default passed for a missing setting, so it means no mode was ever
                // chosen. The method returns after showing the mode dialog, so the user has to
                // click again to start.
                if(AppPrefs.settings.getMockModeWithDefault(-1) == -1) {
                    ToastHelper.showToastRes(fragment.context, R.string.f_calvitor_hint_first_run_unknown_mode );
                    AppUtilKt.showSwitchModeDialog(fragment.context, new CaptureHook() {
                    });
                    return;
                }
                fragment.toggleMock(false);
            }
        }
    }
