// Stand-in for the Baidu location SDK: a location client over Android's LocationManager. start() hands the
// last known fix of each provider the option allows (gps when openGps or Device_Sensors, network unless
// Device_Sensors) to the registered listeners, then keeps requesting updates every scanSpan ms (one fix
// when scanSpan < 1000). Coordinates are converted from WGS-84 to the option's coordinate type.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mapstub.PlaceData;

public class LocationClient {
    private final Context context;
    private LocationClientOption option = new LocationClientOption();
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;
    private LocationListener systemListener;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = new LocationClientOption(option);
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    private List<String> providers(LocationManager lm) {
        List<String> out = new ArrayList<>();
        List<String> enabled = lm.getProviders(true);
        boolean gps = option.openGps || option.locationMode == LocationClientOption.LocationMode.Device_Sensors;
        if (gps && enabled.contains(LocationManager.GPS_PROVIDER)) out.add(LocationManager.GPS_PROVIDER);
        if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors
                && enabled.contains(LocationManager.NETWORK_PROVIDER)) {
            out.add(LocationManager.NETWORK_PROVIDER);
        }
        return out;
    }

    public void start() {
        if (started) return;
        started = true;
        // Fixes come from Android's LocationManager providers, not from Baidu's own positioning
        // service.
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return;
        systemListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(location);
                if (option.scanSpan < 1000) stop();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            Location best = null;
            for (String provider : providers(lm)) {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
                lm.requestLocationUpdates(provider, Math.max(1000, option.scanSpan), 0f, systemListener,
                        Looper.getMainLooper());
            }
            if (best != null) {
                final Location fix = best;
                PlaceData.post(new Runnable() {
                    @Override
                    public void run() {
                        if (started) deliver(fix);
                    }
                });
            }
        } catch (SecurityException e) {
            // Without location permission the error is only printed and listeners hear nothing,
            // while the Baidu SDK reports failures through onReceiveLocation with an error
            // locType.
            e.printStackTrace();
        }
    }

    public void stop() {
        started = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null && systemListener != null) lm.removeUpdates(systemListener);
        systemListener = null;
    }

    /** Asks for a fix now: the newest last known fix of the allowed providers, if any. */
    public int requestLocation() {
        if (!started) return 1;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return 2;
        try {
            Location best = null;
            for (String provider : providers(lm)) {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
            }
            if (best != null) deliver(best);
        } catch (SecurityException e) {
            return 2;
        }
        return 0;
    }

    void deliver(Location wgs) {
        BDLocation b = new BDLocation();
        double[] ll;
        if ("wgs84".equalsIgnoreCase(option.coorType)) {
            ll = new double[]{wgs.getLatitude(), wgs.getLongitude()};
        } else {
            ll = PlaceData.wgsToGcj(wgs.getLatitude(), wgs.getLongitude());
            if ("bd09ll".equalsIgnoreCase(option.coorType)) {
                double x = ll[1], y = ll[0], xPi = Math.PI * 3000.0 / 180.0;
                double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
                double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
                ll = new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
            }
        }
        b.latitude = ll[0];
        b.longitude = ll[1];
        b.coorType = option.coorType;
        b.radius = wgs.hasAccuracy() ? wgs.getAccuracy() : 30f;
        b.altitude = wgs.getAltitude();
        b.speed = wgs.getSpeed();
        b.direction = wgs.getBearing();
        // Only the two success types are ever set here, so TypeOffLineLocation and TypeServerError
        // never occur.
        b.locType = LocationManager.GPS_PROVIDER.equals(wgs.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        b.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(wgs.getTime()));
        PlaceData.Entry e = PlaceData.nearest(wgs.getLatitude(), wgs.getLongitude());
        if (e != null && PlaceData.distance(wgs.getLatitude(), wgs.getLongitude(), e.lat, e.lng) <= 50000) {
            b.country = e.country;
            b.city = e.city;
            b.addrStr = e.country + e.province + (e.city.equals(e.province) ? "" : e.city) + e.district + e.address;
            b.locationDescribe = "在" + e.name + "附近";
        }
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(b);
        }
    }
}
