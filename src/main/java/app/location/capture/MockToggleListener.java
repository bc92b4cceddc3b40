/*
 * Handles the floating menu's service switch. Turning the switch off stops the mock engine;
 * turning it on runs a chain of checks before engine.start. Each failed check shows a hint and
 * calls setChecked(false) on the same switch. That call runs this listener again with isChecked
 * false, which also stops the engine.
 */
package app.location.capture;

import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.wenkin.where.R;

import app.license.gate.AppGate;
import app.mock.location.ToastHelper;
import app.model.Place2;
import app.mock.wifi.MockWifiSelector;
import app.ralrerel.AppPrefs;
import fakelocation.manager.MockLocationManager;

/**
 * The menu's service switch: starts mocking the current place, or stops mocking. When mocking
 * cannot start (no Pro, no place, or the app may not mock) the switch goes back off.
 */
public class MockToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final RockerController menu;
    public final Switch serviceSwitch;

    public MockToggleListener(RockerController menu, Switch serviceSwitch) {
        this.menu = menu;
        this.serviceSwitch = serviceSwitch;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MockLocationManager engine = MockLocationManager.Holder.INSTANCE;
        if (!isChecked) {
            engine.stop();
            return;
        }
        // The engine is already mocking, so the switch has only caught up with it and nothing is
        // restarted.
        if (engine.isProviderEnabled()) {
            return;
        }
        if (!AppGate.isAllowed()) {
            ToastHelper.showNoProAuthorityHint();
            serviceSwitch.setChecked(false);
            return;
        }
        // A place already held by the engine is kept. Only an empty engine is given the saved
        // current mock location, passed through MockWifiSelector.withCurrentWifi and injected with
        // the "loc" tag.
        if (engine.getPlace() == null) {
            Place2 place = AppPrefs.locationPrefs.getCurrentMockLocation();
            if (place == null) {
                ToastHelper.showToastView(menu.context, menu.context.getString(R.string.a_baidu_select_location_hint_please_select_location), Toast.LENGTH_SHORT, Gravity.CENTER);
                serviceSwitch.setChecked(false);
                return;
            }
            engine.injectLocation(MockWifiSelector.withCurrentWifi(place), "loc");
        }
        engine.start();
        // start can return without the provider enabled, so the state is checked again after it.
        if (!engine.isProviderEnabled()) {
            ToastHelper.showToastView(menu.context, menu.context.getString(R.string.f_calvitor_service_status_norun), Toast.LENGTH_SHORT, Gravity.CENTER);
            serviceSwitch.setChecked(false);
        }
    }
}
