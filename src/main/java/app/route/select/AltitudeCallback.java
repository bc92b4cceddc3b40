/*
 * Altitude-dialog listener that writes each altitude the dialog reports into
 * MapPickerActivity.altitude, where DoneClickListener later copies it onto the chosen place.
 */
package app.route.select;

import app.ui.AltitudeDialog;

public final class AltitudeCallback implements AltitudeDialog.AltitudeListener {
    public final MapPickerActivity activity;

    @Override // app.ui.AltitudeDialog.AltitudeListener
    public void onAltitudeChanged(float altitude) {
        activity.altitude = altitude;
    }

    public AltitudeCallback(MapPickerActivity activity) {
        this.activity = activity;
    }
}
