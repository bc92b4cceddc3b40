/*
 * Sends one EventDispatcher event each time a field it is attached to gains focus; losing focus
 * sends nothing.
 */
package app.ui.dialog;

import android.view.View;

import app.device.toolkit.EventDispatcher;

public class SpeedFocusListener implements View.OnFocusChangeListener {
    public SpeedFocusListener(SpeedSettingsPopup popup) {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocused) {
        if (hasFocused)
            EventDispatcher.dispatch(new EventDispatcher.Event("SpeedSettings", "AppBar", "", false));
    }
}
