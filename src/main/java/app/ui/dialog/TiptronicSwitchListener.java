/*
 * Saves the floating-speed switch as a preference and, while the mock-location proxy is running,
 * applies it to the proxy immediately.
 */
package app.ui.dialog;

import android.widget.CompoundButton;

import app.ralrerel.RouteStore;
import fakelocation.manager.MockLocationProxy;

public class TiptronicSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        RouteStore.routePrefs.putBoolean("mock_floating_speed", b);
        // When the proxy is not running, only the preference is updated.
        if (MockLocationProxy.INSTANCE.isRunning()) {
            MockLocationProxy.INSTANCE.setFloatingSpeed(b);
        }
    }

    public TiptronicSwitchListener(SpeedSettingsPopup popup) {
    }
}
