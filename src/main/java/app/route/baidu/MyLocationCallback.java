/*
 * Receives location fixes, keeps the latest on the activity, and moves the map to the first usable
 * fix after a locate request. Every fix, even null, overwrites lastLocation, which
 * MyLocationListener reads to draw the location dot. The map only moves while locatePending is
 * set, and the flag is cleared on that move, so later fixes leave the map where it is.
 */
package app.route.baidu;

import app.location.capture.LocationTracker;
import com.tencent.msdk.webview.JumpShareActivity;
import kotlin.jvm.internal.Intrinsics;

public final class MyLocationCallback implements LocationTracker.LocationReceiver {
    public final JumpShareActivity activity;

    public MyLocationCallback(JumpShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveLocation(LocationTracker.LocationInfo location) {
        JumpShareActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");

        activity.lastLocation = location;
        if (activity.locatePending && location != null) {
            Intrinsics.checkNotNull(location);
            // A latitude equal to Double.MIN_VALUE is not used: locatePending stays set and the
            // next fix is tried.
            if (Double.MIN_VALUE != location.latitude) {
                activity.locatePending = false;
                LocationTracker.LocationInfo lastLocation = activity.lastLocation;
                Intrinsics.checkNotNull(lastLocation);
                double selectedStartLatitude = lastLocation.latitude;
                LocationTracker.LocationInfo lastLocation2 = activity.lastLocation;
                Intrinsics.checkNotNull(lastLocation2);
                activity.moveMapTo(selectedStartLatitude, lastLocation2.longitude, null);
            }
        }
    }
}
