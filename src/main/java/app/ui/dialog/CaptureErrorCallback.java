package app.ui.dialog;

import java.util.List;

import app.location.capture.LocationProviders;
import app.mock.location.ToastHelper;
import app.model.WifiNetwork;

/**
 * Handles a Wi-Fi scan failure: shows the message, marks the Wi-Fi step failed and still runs the
 * finish step, so capture ends either way. Ignored once the dialog is closed.
 */
public class CaptureErrorCallback implements LocationProviders.WifiScanCallback {

    public final LocationCaptureDialog dialog;

    public CaptureErrorCallback(LocationCaptureDialog dialog) {
        this.dialog = dialog;
    }

    /** The scan's networks become the dialog's Wi-Fi list; the Wi-Fi step is then marked done. */
    @Override
    public void onSuccess(List<WifiNetwork> wifis) {
        if (!dialog.dialog.isShowing()) {
            return;
        }
        dialog.wifiList = wifis;
        dialog.wifiState.post(new ShowResultTask(this));
    }

    @Override
    public void onError(final String message) {

        if (!dialog.dialog.isShowing()) {
            return;
        }

        // show toast
        ToastHelper.showToastText(dialog.context, message);
        // post run UI code in ui thread
        dialog.wifiState.post(new Runnable() {
            @Override
            public void run() {
                // wifi scan failed
                dialog.wifiState.setState(3);
                LocationCaptureDialog.onCaptureFinished(dialog);
            }
        });
    }

}
