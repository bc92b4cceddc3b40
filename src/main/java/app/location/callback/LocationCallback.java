package app.location.callback;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

/**
 * Receives notifications when the device location information gets updated.
 */
public abstract class LocationCallback extends com.google.android.gms.location.LocationCallback {
    /**
     * Creates a new LocationCallback.
     */
    public LocationCallback() {
    }

    /**
     * Called when the location information for the device has been updated.
     *
     * @param result the result containing the new location.
     */
    public void onLocationResult(LocationResult result) {
    }

    /**
     * Called to report changes in the availability of location data.
     *
     * @param availability information about the availability of the location data.
     */
    public void onLocationAvailability(LocationAvailability availability) {
    }
}
