package app.location.callback;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

/**
 * The fused location client the map pickers ask for "my location": last location, location
 * updates to a LocationCallback on a given looper, and their removal. The calls go to the fused
 * location service of the Google Play services package; where that package is missing, the
 * library shows its own "won't run without Google Play services" dialog on the activity and holds
 * the call, which fails with an ApiException once that dialog is backed out of.
 */
public class LocationClient extends FusedLocationProviderClient {
    public LocationClient(Context context) {
        super(context);
    }

    public LocationClient(Activity activity) {
        super(activity);
    }
}
