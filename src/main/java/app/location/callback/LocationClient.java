package app.location.callback;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

/**
 * The fused location client the map pickers ask for "my location": last location, location
 * updates to a LocationCallback on a given looper, and their removal. The calls go to the fused
 * location service of the Google Play services package; where that package is missing, each
 * returned Task fails with an ApiException (SERVICE_MISSING).
 */
public class LocationClient extends FusedLocationProviderClient {
    public LocationClient(Context context) {
        super(context);
    }

    public LocationClient(Activity activity) {
        super(activity);
    }
}
