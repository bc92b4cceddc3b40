/*
 * Runs after the GPS step of a capture: it fills the name field with the captured address, marks
 * GPS done and starts the cell step. It checks, in this order, for a usable SIM, the fine-location
 * permission and an enabled network provider. The first check that fails sends a localized message
 * to CaptureResultCallback.onError, which marks the cell step failed. When all three pass, a
 * CellInfoListener is registered with the telephony manager and a CellInfoRefresher is posted
 * after 8000 ms; results arrive through the same callback.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Handler;

import androidx.core.content.PermissionChecker;

import com.wenkin.where.R;

import app.location.capture.CellInfoListener;
import app.location.capture.CellInfoRefresher;
import app.location.capture.LocationProviders;

public class LocationCaptureTask implements Runnable {

    public final CaptureStateListener capture;

    public LocationCaptureTask(CaptureStateListener capture) {
        this.capture = capture;
    }

    @Override
    public void run() {
        capture.dialog.nameEdit.setText(capture.dialog.locationTask.getAddress());
        // gps done, cell scan in progress
        capture.dialog.gpsState.setState(2);

        LocationCaptureDialog dialog = capture.dialog;
        dialog.cellState.setState(1);
        LocationProviders scanner = dialog.scanner;
        CaptureResultCallback callback = new CaptureResultCallback(dialog);
        int simState = scanner.telephonyManager.getSimState();
        Context context;
        int messageId;
        // SIM state unknown (0) or absent (1)
        if (simState == 0 || simState == 1) {
            context = scanner.context;
            messageId = R.string.location_capture_hint_err_call_simnotexist;
        } else if (PermissionChecker.checkSelfPermission(scanner.context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            context = scanner.context;
            messageId = R.string.location_capture_hint_err_locperm_denied;
        } else {
            if (scanner.locationManager.isProviderEnabled("network")) {
                System.currentTimeMillis();
                // new Handler() binds to the calling thread's looper, so this task must run on a
                // looper thread such as the UI thread.
                Handler handler = new Handler();
                // The same 8000 ms value is given to the listener and used as the delay of the
                // refresher.
                CellInfoListener cellListener = new CellInfoListener(scanner, handler, callback, 8000L);
                handler.postDelayed(new CellInfoRefresher(scanner, cellListener), 8000L);
                // 1024: listen for cell info changes
                scanner.telephonyManager.listen(cellListener, 1024);
                // Returning here skips the error path; the listener reports success or failure
                // through the callback later.
                return;
            }
            context = scanner.context;
            messageId = R.string.location_capture_hint_err_call_netloc_disabled;
        }
        // Reached only when one of the checks failed; onError does nothing if the dialog is no
        // longer showing.
        callback.onError(context.getString(messageId));
    }

}
