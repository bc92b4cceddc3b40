/*
 * Runs after a successful Wi-Fi scan: it marks the Wi-Fi step done (state 2) and tells the dialog
 * that the capture has finished.
 */
package app.ui.dialog;

public class ShowResultTask implements Runnable {

    public final CaptureErrorCallback capture;

    public ShowResultTask(CaptureErrorCallback capture) {
        this.capture = capture;
    }

    @Override
    public void run() {
        // wifi scan done
        capture.dialog.wifiState.setState(2);
        LocationCaptureDialog.onCaptureFinished(capture.dialog);
    }

}
