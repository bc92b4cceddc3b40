/*
 * Click handler that begins a capture by calling the dialog's startCapture with true.
 */
package app.ui.dialog;

import android.view.View;

public class StartCaptureClick implements View.OnClickListener {

    public final LocationCaptureDialog dialog;

    public StartCaptureClick(LocationCaptureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.startCapture(true);
    }

}
