/*
 * Reacts to the repeat switch. Turning it on stores a repeat count of 2 and drops a popup under
 * the fragment's repeat view, whose callbacks save the chosen count or interval and push each one
 * to the proxy. Turning it off stores -1. In both cases the stored count is then sent to the
 * proxy.
 */
package app.calvitor.ui;

import android.widget.CompoundButton;

import app.ralrerel.RouteStore;
import app.ui.dialog.RepeatSettingsPopup;
import fakelocation.manager.MockLocationProxy;

public class RepeatToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final RouteFragment fragment;

    public RepeatToggleListener(RouteFragment routeFragment) {
        this.fragment = routeFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final RouteStore.RoutePrefs prefs = RouteStore.routePrefs;
        if (isChecked) {
            prefs.setMockRepeatCount(2);
            RepeatSettingsPopup popup = new RepeatSettingsPopup(fragment.context);
            popup.listener = new RepeatSettingsPopup.ValueListener() {
                @Override
                public void onCountChanged(int value) {
                    // Stored under the raw key, then read back through the getter, so the proxy
                    // gets the value as the prefs report it.
                    RouteStore.routePrefs.putInt("mock_repeat_count", value);
                    MockLocationProxy.INSTANCE.setRepeatCount(RouteStore.routePrefs.getMockRepeatCount());
                }

                @Override
                public void onTimeoutChanged(long value) {
                    RouteStore.routePrefs.putLong("mock_repeat_interval", value);
                    MockLocationProxy.INSTANCE.setRepeatInterval(RouteStore.routePrefs.getMockRepeatInterval());
                }
            };
            popup.showAsDropDown(fragment.repeatView);

        } else {
            prefs.setMockRepeatCount(-1);
        }
        MockLocationProxy.INSTANCE.setRepeatCount(prefs.getMockRepeatCount());
    }
}
