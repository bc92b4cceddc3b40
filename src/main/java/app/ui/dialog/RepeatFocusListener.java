/*
 * When the repeat-count field gains focus, dispatches an EventDispatcher event tagged
 * SpeedSettings and AppBar; losing focus does nothing.
 */
package app.ui.dialog;

import android.view.View;

import app.device.toolkit.EventDispatcher;

public class RepeatFocusListener implements View.OnFocusChangeListener {
    public RepeatFocusListener(RepeatSettingsPopup pop) {}

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            EventDispatcher.dispatch(new EventDispatcher.Event("SpeedSettings", "AppBar", "", false));
        }
    }
}
