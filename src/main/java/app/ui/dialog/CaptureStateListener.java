/*
 * Holds the capture dialog for the tasks started from it; LocationCaptureTask and ResetButtonTask
 * reach the dialog through this object.
 */
package app.ui.dialog;

import app.location.capture.LocationProviders;

public class CaptureStateListener implements LocationProviders.ScanCompletionListener {

    public final LocationCaptureDialog dialog;
    /** The same dialog, under the name LocationUpdateListener reads. */
    public final LocationCaptureDialog captureDialog;

    public CaptureStateListener(LocationCaptureDialog dialog) {
        this.dialog = dialog;
        this.captureDialog = dialog;
    }

}
