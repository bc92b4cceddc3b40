/*
 * Wraps a Baidu LocationClient. The constructor fills a LocationClientOption based on whether the
 * GPS provider is on at that moment, startLocation builds the client lazily with that option and
 * the shared listener, and the listener copies each BDLocation into a plain LocationInfo for the
 * receiver. The option is fixed when the tracker is built, so GPS switched on later is only used
 * by a new tracker. stopLocation only stops the client; the client and its registered listener are
 * kept, so a later startLocation starts the same client again.
 */
package app.location.capture;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位工具: runs a Baidu location client (GCJ-02 coordinates, with address and location
 * description) and hands each fix to the receiver as a LocationInfo.
 */
public class LocationTracker {

    /** One fix, GCJ-02. */
    public static class LocationInfo {
        public double latitude;
        public double longitude;
        public float radius;
        public double altitude;
        public float speed;
        public float direction;
        public int locType;
        public String time;
        public String country;
        public String city;
        public String address;
        public String locationDescribe;

        @Override
        public String toString() {
            return "LocationInfo{" + latitude + "," + longitude + " r=" + radius + " " + address + "}";
        }
    }

    public interface LocationReceiver {
        void onReceiveLocation(LocationInfo locationInfo);
    }

    public final Context context;
    public final LocationReceiver receiver;
    public final LocationClientOption option;
    public LocationClient client;
    /** Whether the option asks for GPS fixes. */
    public boolean gpsOpened;

    /**
     * Called by the client for each fix. With no receiver, fixes are dropped. A null location is
     * passed on as null rather than dropped.
     */
    public final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (receiver == null) {
                return;
            }
            if (location == null) {
                receiver.onReceiveLocation(null);
                return;
            }
            LocationInfo info = new LocationInfo();
            info.latitude = location.getLatitude();
            info.longitude = location.getLongitude();
            info.radius = location.getRadius();
            info.altitude = location.getAltitude();
            info.speed = location.getSpeed();
            info.direction = location.getDirection();
            info.locType = location.getLocType();
            info.time = location.getTime();
            info.country = location.getCountry();
            info.city = location.getCity();
            info.address = location.getAddrStr();
            info.locationDescribe = location.getLocationDescribe();
            receiver.onReceiveLocation(info);
        }
    };

    /**
     * @param interval milliseconds between fixes
     */
    public LocationTracker(Context context, int interval, LocationReceiver receiver) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.receiver = receiver;
        option = new LocationClientOption();
        // gpsOpened is sampled once here: high-accuracy mode with GPS is asked for only when the
        // GPS provider is enabled, else battery-saving mode without GPS.
        gpsOpened = isGpsEnabled(this.context);
        option.setLocationMode(gpsOpened ? LocationClientOption.LocationMode.Hight_Accuracy
                : LocationClientOption.LocationMode.Battery_Saving);
        option.setOpenGps(gpsOpened);
        option.setCoorType("gcj02");
        // interval is passed through unchanged as the client's period between fixes, in
        // milliseconds.
        option.setScanSpan(interval);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as GPS off, as does a disabled GPS provider.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Starts the client (made on first use); a running client is left running. */
    public void startLocation() {
        // The client is made and the listener registered only on the first call; without this
        // check every start would build another client and register the listener again.
        if (client == null) {
            client = new LocationClient(context);
            client.setLocOption(option);
            client.registerLocationListener(listener);
        }
        // A client that is already running is not started again, so repeated startLocation calls
        // do nothing more.
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stopLocation() {
        // Before the first startLocation there is no client, so there is nothing to stop.
        if (client != null) {
            client.stop();
        }
    }
}
