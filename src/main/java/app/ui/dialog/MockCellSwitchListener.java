/*
 * Reacts to changes of the mock-cell switch. Turning it on for a place requires the app gate and
 * then either uses the place's stored nearby cells or queries new ones. Any other change is passed
 * straight to the listener.
 */
package app.ui.dialog;

import android.widget.CompoundButton;

import app.device.toolkit.ListUtil;
import app.calvitor.ui.MockCellListenerImpl;
import app.license.gate.AppGate;
import app.mock.location.ToastHelper;

public class MockCellSwitchListener implements  CompoundButton.OnCheckedChangeListener {

    public final MockCellPopup popup;

    public MockCellSwitchListener(MockCellPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Changes made while a query has the switch disabled are ignored.
        if (!buttonView.isEnabled()) {
            return;
        }

        if (popup.listener == null) {
            return;
        }

        boolean needQueryCells = popup.cellInfo != null && isChecked;
        if (needQueryCells) {
            if (!AppGate.isAllowed()) {
                // Unchecking the switch calls this method again with false, and that call reports
                // mocking as off to the listener.
                popup.mockSwitch.setChecked(false);
                ToastHelper.showNoProAuthorityHint();
                return;
            }
            if (ListUtil.isNotEmpty(popup.cellInfo.getNearbyCells())) {
                ((MockCellListenerImpl) popup.listener).onMockToggled(isChecked);
            } else {
                // With no stored cells, the listener is told only after the query succeeds, from
                // inside queryCells.
                popup.queryCells(popup.cellInfo.getLatitude(), popup.cellInfo.getLongitude());
            }
        } else {
            ((MockCellListenerImpl) popup.listener).onMockToggled(isChecked);
        }

    }

}
