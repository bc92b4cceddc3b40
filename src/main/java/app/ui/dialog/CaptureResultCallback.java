/*
 * Receives the result of the cell scan for the capture dialog and shows it on the dialog's cell
 * step. Both callbacks do nothing once the dialog is no longer showing. Otherwise they post their
 * UI changes to the cellState view, so those changes run on that view's thread. The step is set to
 * state 2 on success or 3 on failure, and then the dialog is refreshed.
 */
package app.ui.dialog;

import java.util.List;

import app.location.capture.LocationProviders;
import app.model.CellInfo2;
import app.mock.location.ToastHelper;

public class CaptureResultCallback implements LocationProviders.CellScanCallback {

    public final LocationCaptureDialog dialog;

    public CaptureResultCallback(LocationCaptureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(final List<CellInfo2> gpsSatellites) {
        if (!dialog.dialog.isShowing()) {
            return;
        }
        // The cell list is stored under gpsSatellites; SaveRecordClick later caps it at 30 entries
        // and saves it as the place's nearby cells.
        dialog.gpsSatellites = gpsSatellites;

        // post run UI code in ui thread
        dialog.cellState.post(new Runnable() {
            @Override
            public void run() {
                // cell scan done
                dialog.cellState.setState(2);
                LocationCaptureDialog.refreshState(dialog);
            }
        });
    }

    @Override
    public void onError(final String message) {

        if (!dialog.dialog.isShowing()) {
            return;
        }

        // show toast
        ToastHelper.showToastText(dialog.context, message);
        // post run UI code in ui thread
        dialog.cellState.post(new Runnable() {
            @Override
            public void run() {
                // cell scan failed
                dialog.cellState.setState(3);
                LocationCaptureDialog.refreshState(dialog);
            }
        });
    }

}
