package app.location;

import android.content.Context;
import android.location.LocationManager;

/**
 * Device location settings.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    /** Whether the device's GPS provider is switched on. */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }
}
