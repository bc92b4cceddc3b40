package app.ui.dialog;

import android.view.View;

import app.device.toolkit.EventDispatcher;

/**
 * When the repeat-timeout field gains focus, dispatches the same SpeedSettings and AppBar event as
 * RepeatFocusListener; losing focus does nothing.
 */
public class TimeoutFocusListener implements View.OnFocusChangeListener {
    public TimeoutFocusListener(RepeatSettingsPopup pop) {}

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            EventDispatcher.dispatch(new EventDispatcher.Event("SpeedSettings", "AppBar", "", false));
        }
    }
}
