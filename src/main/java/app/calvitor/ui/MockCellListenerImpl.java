package app.calvitor.ui;

import fakelocation.manager.MockLocationManager;

import app.ralrerel.AppPrefs;
import app.ui.dialog.MockCellPopup;

/**
 * Turns cell mocking on or off for the location tab: saves the choice, hands it to the engine and
 * updates the cell button.
 */
public class MockCellListenerImpl implements MockCellPopup.MockCellListener {
    /** The click listener that opened the popup (named as MockCellPopup reads it). */
    public final MockCellClickListener this$0;

    public MockCellListenerImpl(MockCellClickListener owner) {
        this$0 = owner;
    }

    public void onMockToggled(boolean enabled) {
        AppPrefs.settings.prefs.edit().putBoolean("is_mook_cell", enabled).apply();
        MockLocationManager.Holder.INSTANCE.setCellEnabled(enabled);
        CalviTorFragment.refreshMockLocation(this$0.fragment);
    }
}
