package app.calvitor.ui;

import android.view.View;

import app.ralrerel.AppPrefs;
import app.ui.dialog.MockCellPopup;

/**
 * The cell button of the location tab: opens the mocked-cells popup for the current place.
 */
public class MockCellClickListener implements View.OnClickListener {
    public final CalviTorFragment fragment;

    public MockCellClickListener(CalviTorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MockCellPopup popup = new MockCellPopup(fragment.context);
        popup.cellInfo = AppPrefs.locationPrefs.getCurrentMockLocation();
        popup.listener = new MockCellListenerImpl(this);
        popup.showAsDropDown(v);
    }
}
