/*
 * Opens the repeat-settings popup under the tapped view for the route fragment; each count or
 * interval change is saved to the route preferences first, and the value read back from them is
 * then pushed to the running mock-location proxy.
 */
package app.calvitor.ui;

import android.view.View;

import static app.ralrerel.RouteStore.routePrefs;
import fakelocation.manager.MockLocationProxy;
import app.ui.dialog.RepeatSettingsPopup;

/**
 * 重复更新
 */
public class RepeatSettingListener implements View.OnClickListener {
    public final RouteFragment fragment;

    public RepeatSettingListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RepeatSettingsPopup popup = new RepeatSettingsPopup(fragment.context);
        popup.listener = new RepeatSettingsPopup.ValueListener() {
            @Override
            public void onCountChanged(int count) {
                routePrefs.putInt("mock_repeat_count", count);
                // The proxy gets the value read back from the preferences rather than the raw
                // argument, so the proxy and the stored setting stay in step.
                MockLocationProxy.INSTANCE.setRepeatCount(routePrefs.getMockRepeatCount());
            }

            @Override
            public void onTimeoutChanged(long timeout) {
                routePrefs.putLong("mock_repeat_interval", timeout);
                MockLocationProxy.INSTANCE.setRepeatInterval(routePrefs.getMockRepeatInterval());
            }
        };
        popup.showAsDropDown(v);
    }
}
