/*
 * Turns a finished capture into a saved place. It requires a GPS result, closes the dialog, builds
 * a Place2 from the capture and hands it to the dialog's listener.
 */
package app.ui.dialog;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.wenkin.where.R;

import app.model.Place2;

public class SaveRecordClick implements View.OnClickListener {

    public final LocationCaptureDialog dialog;

    public SaveRecordClick(LocationCaptureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.locationTask == null) {
            // show snackbar if not done
            AppUtilKt.showSnackbar(dialog.gpsState, dialog.context.getString(R.string.d_location_capture_hint_gps_isnull),
                    BaseTransientBottomBar.LENGTH_SHORT).show();
            return;
        }

        // The dialog closes before the listener check, so with no listener the capture is simply
        // discarded.
        dialog.dialog.dismiss();

        if (dialog.listener == null) {
            return;
        }

        Place2 markerInfo = new Place2();
        markerInfo.set(dialog.locationTask);
        // The id is the current time in milliseconds, written as text.
        markerInfo.setId("" + System.currentTimeMillis());
        // 1: captured on site
        markerInfo.setFrom(1);
        String name = dialog.nameEdit.getText().toString().trim();
        if (!name.isEmpty()) {
            markerInfo.setName(name);
        }
        // Caps the lists at 30 cells and 15 Wi-Fi networks; subList keeps the first entries, so
        // for example 40 cells keep indices 0 to 29.
        if (dialog.gpsSatellites != null && dialog.gpsSatellites.size() > 30) {
            dialog.gpsSatellites = dialog.gpsSatellites.subList(0, 30);
        }

        if (dialog.wifiList != null && dialog.wifiList.size() > 15) {
            dialog.wifiList = dialog.wifiList.subList(0, 15);
        }
        markerInfo.setNearbyCells(dialog.gpsSatellites);
        markerInfo.setNearbyWifis(dialog.wifiList);

        // The listener (the fragment's callback) saves it through CalviTorFragment.applyAddress.
        dialog.listener.success(markerInfo);
    }

}
