/*
 * Marks the GPS step failed (state 3) and makes the start button an enabled Start button again,
 * whose click begins a new capture.
 */
package app.ui.dialog;

import com.wenkin.where.R;

public class ResetButtonTask implements Runnable {

    public final CaptureStateListener capture;

    public ResetButtonTask(CaptureStateListener capture) {
        this.capture = capture;
    }

    @Override
    public void run() {
        // gps failed
        capture.dialog.gpsState.setState(3);
        capture.dialog.startButton.setEnabled(true);
        capture.dialog.startButton.setText(R.string.d_location_capture_btn_start);
        capture.dialog.startButton.setOnClickListener(new StartCaptureClick(capture.dialog));
    }

}
