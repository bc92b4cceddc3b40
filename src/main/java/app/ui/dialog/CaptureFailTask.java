package app.ui.dialog;

import com.wenkin.where.R;

/**
 * Ends a capture that could not get a location: marks the GPS step failed, lets the start button
 * start again and tells the dialog's listener.
 */
public class CaptureFailTask implements Runnable {

    public final CaptureStateListener capture;

    public CaptureFailTask(CaptureStateListener capture) {
        this.capture = capture;
    }

    @Override
    public void run() {
        LocationCaptureDialog dialog = capture.dialog;
        // gps failed
        dialog.gpsState.setState(3);
        dialog.startButton.setEnabled(true);
        dialog.startButton.setText(R.string.d_location_capture_btn_start);
        if (dialog.listener != null) {
            dialog.listener.error();
        }
    }
}
