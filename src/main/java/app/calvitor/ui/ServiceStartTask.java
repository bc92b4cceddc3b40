package app.calvitor.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.wenkin.where.R;

import app.mock.wifi.MockWifiSelector;
import app.ralrerel.AppPrefs;
import app.model.Place2;
import fakelocation.manager.MockLocationManager;

/**
 * Root mode, fixed place: runs off the UI thread. Puts the manager in root mode and starts mocking
 * place through the root-mode system service; when that service is not installed or not running,
 * the user is told the service is not running. Every ending restores the progress view and the
 * switch on the UI thread.
 */
public class ServiceStartTask implements Runnable {
    public final CalviTorFragment fragment;
    public final View view;
    public final Place2 place;

    public ServiceStartTask(CalviTorFragment fragment, View view, Place2 place) {
        this.fragment = fragment;
        this.view = view;
        this.place = place;
    }

    @Override
    public void run() {
        final MockLocationManager manager = MockLocationManager.Holder.INSTANCE;
        manager.setMode(MockLocationManager.MODE_ROOT);
        manager.setCellEnabled(AppPrefs.settings.isMockCell());
        final boolean available = manager.isMockAvailable();
        if (available) {
            manager.injectLocation(MockWifiSelector.withCurrentWifi(place), "loc");
            manager.start();
        }
        fragment.runOnUi(new Runnable() {
            @Override
            public void run() {
                fragment.serviceProgress.setVisibility(View.GONE);
                fragment.serviceSwitch.setEnabled(true);
                fragment.serviceSwitchText.setText(fragment.getString(available && manager.isBound()
                        ? R.string.f_calvitor_btn_service_switch_stop : R.string.f_calvitor_btn_service_switch_start));
                if (!available) {
                    Snackbar.make(view, fragment.getString(R.string.f_calvitor_service_status_norun), Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }
}
