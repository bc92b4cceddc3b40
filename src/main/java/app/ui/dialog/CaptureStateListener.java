package app.ui.dialog;

import app.location.capture.LocationProviders;

/**
 * Carries the dialog reference for the tasks that read capture.dialog.
 */
public class CaptureStateListener implements LocationProviders.ScanCompletionListener {

    public final LocationCaptureDialog dialog;

    public CaptureStateListener(LocationCaptureDialog dialog) {
        this.dialog = dialog;
    }

}
