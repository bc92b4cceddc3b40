package app.calvitor.ui;

import android.view.View;
import android.widget.ImageView;

import app.config.remote.RemoteConfig;
import app.ralrerel.RouteStore;
import app.ui.dialog.SpeedSettingsPopup;
import fakelocation.manager.MockLocationProxy;

/**
 * The route tab's speed button: drops the speed settings popup below it. Every value edited there
 * is saved in RouteStore and passed to the route engine at once: the speed (and the button's level
 * icon) through SpeedTextWatcher, floating speed through TiptronicSwitchListener, step mocking and
 * its frequency through this callback.
 */
public class SpeedInputClickListener implements View.OnClickListener {
    public final RouteFragment fragment;

    public SpeedInputClickListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SpeedSettingsPopup popup = new SpeedSettingsPopup(fragment.context);
        popup.callback = new SpeedSettingsPopup.Callback2() {
            @Override
            public ImageView getSpeedLevelIcon() {
                return fragment.speedButton;
            }

            @Override
            public void onStepsChanged(boolean enabled, float frequency) {
                RouteStore.routePrefs.putBoolean("is_mock_step", enabled);
                RouteStore.routePrefs.putFloat("mock_stride_frequency", frequency);
                // As at start: step mocking needs the remote flag as well as the setting.
                MockLocationProxy.INSTANCE.setStepEnabled(RemoteConfig.isFuncEnabled("mock_steps") && RouteStore.routePrefs.isMockStep());
                MockLocationProxy.INSTANCE.setStrideFrequency(RouteStore.routePrefs.getMockStrideFrequency());
            }
        };
        popup.showAsDropDown(fragment.speedButton);
    }
}
