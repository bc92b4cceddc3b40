/*
 * Click handler that starts the dialog's capture again by calling startCapture with true.
 */
package app.ui.dialog;

import android.view.View;

public class RestartCaptureClick implements View.OnClickListener {

    public final LocationCaptureDialog dialog;

    public RestartCaptureClick(LocationCaptureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.startCapture(true);
    }

}
