package fakelocation.manager;

import android.app.AppOpsManager;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.core.main.application.AppContextProvider;
import app.model.CellInfo2;
import app.model.Place2;
import app.model.WifiNetwork;
import fakelocation.service.IMockLocationService;

/**
 * The location-mocking engine for a fixed place (also reached as MockProviderManager and under the
 * common.mocklocation / app.mock.location names).
 * <p>
 * No-root mode ({@link #MODE_NO_ROOT}): adds Android's LocationManager test providers "gps" and
 * "network", enables them and sets the injected place (WGS84) on them with setTestProviderLocation,
 * again every {@code delay} ms on the main looper until {@link #stop()}, which removes them.
 * Root mode ({@link #MODE_ROOT}) talks to the root-mode system service; when it is not installed
 * nothing starts.
 * <p>
 * The route engine {@link MockLocationProxy} shares the same test providers through
 * {@link #acquireProviders(Object)} / {@link #releaseProviders(Object)}: they are removed only when
 * no one holds them.
 */
public class MockLocationManager {

    private static final String TAG = "MockLocationManager";

    /** No mode chosen yet. */
    public static final int MODE_NONE = 0;
    /** Root mode: through the root-mode system service. */
    public static final int MODE_ROOT = 1;
    /** No-root mode: through LocationManager test providers (the app is the mock location app). */
    public static final int MODE_NO_ROOT = 2;

    /** The providers mocked in no-root mode. */
    static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /** Default update interval in ms (the settings' default "mock_interval_timeout"). */
    public static final long DEFAULT_DELAY = 100L;
    /** Accuracy in metres given to the mocked fixes when the settings hold none. */
    static final float DEFAULT_ACCURACY = 5f;
    /** The settings store and key of the accuracy the user set (AppPrefs.settings "mock_gps_accuracy"). */
    static final String SETTINGS_NAME = "settings";
    static final String KEY_ACCURACY = "mock_gps_accuracy";

    /**
     * The run modes a user picks in settings ("mock_mode"): 0 root, 1 no-root. Also named
     * common.mocklocation.MockModes.
     */
    public enum Mode {
        ROOT(0),
        NO_ROOT(1);

        public final int code;

        Mode(int code) {
            this.code = code;
        }

        public static int getModeCode(Mode mode) {
            return mode == null ? -1 : mode.code;
        }
    }

    /** The single instance, under each name its callers use. */
    public static final class Holder {
        public static final MockLocationManager INSTANCE = new MockLocationManager();
        public static final MockLocationManager instance = INSTANCE;
        public static final MockLocationManager obj = INSTANCE;

        private Holder() {
        }
    }

    /** Kotlin-style access: {@code MockLocationManager.Companion.instance}. */
    public static final class Companion {
        public static final MockLocationManager instance = Holder.INSTANCE;

        private Companion() {
        }
    }

    /** The root-mode system service, when bound (null when it is not installed or not running). */
    public IMockLocationService service;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    /** Who holds the test providers now (this manager, the route engine). */
    private final Set<Object> providerOwners = new HashSet<>();

    private volatile int mode = MODE_NONE;
    private volatile long delay = DEFAULT_DELAY;
    private volatile boolean simEnabled;
    private volatile boolean cellEnabled;
    private volatile boolean logEnabled;
    private volatile boolean altitudeEnabled = true;
    private volatile String key;
    private volatile String token;

    /** The place to mock, WGS84. */
    private volatile Place2 place;
    /** The tag the place was injected with ("loc", ...). */
    private volatile String placeTag;
    private final List<CellInfo2> mockCells = new ArrayList<>();
    private final List<WifiNetwork> mockWifis = new ArrayList<>();

    /** This manager's own fixed-place mocking is on. */
    private volatile boolean mocking;
    /** The test providers are added. */
    private volatile boolean providersAdded;
    /** The last fix set on the test providers. */
    private volatile Location lastLocation;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (!mocking) {
                return;
            }
            pushPlace();
            handler.postDelayed(this, Math.max(1L, delay));
        }
    };

    MockLocationManager() {
    }

    /**
     * Maps a trip mode to the Directions API's travel mode: 1 driving, 2 walking, 3 bicycling;
     * anything else is driving.
     */
    public static String modeToString(int mode) {
        switch (mode) {
            case 2:
                return "walking";
            case 3:
                return "bicycling";
            case 1:
            default:
                return "driving";
        }
    }

    static Context context() {
        return AppContextProvider.getAppContext();
    }

    static LocationManager locationManager() {
        Context ctx = context();
        return ctx == null ? null : (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
    }

    // ------------------------------------------------------------------ settings

    /** MODE_ROOT (1) or MODE_NO_ROOT (2). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** Update interval in ms; the running loop uses it from its next round. */
    public void setDelay(long delay) {
        this.delay = delay > 0 ? delay : DEFAULT_DELAY;
    }

    /** A preference value in ms as text; not a number leaves the delay as it is. */
    public void setDelay(String delay) {
        if (delay == null) {
            return;
        }
        try {
            setDelay(Long.parseLong(delay.trim()));
        } catch (NumberFormatException e) {
            log("delay not a number: " + delay);
        }
    }

    public long getDelay() {
        return delay;
    }

    /** Whether the SIM card is mocked too (the setting "mock_sim_enable"). */
    public void setSimEnabled(boolean enabled) {
        this.simEnabled = enabled;
    }

    /** Whether the place's nearby cells are mocked too (reported by {@link #isMockCell()}). */
    public void setCellEnabled(boolean enabled) {
        this.cellEnabled = enabled;
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    /** Whether the place's altitude is set on the fixes; off gives fixes without altitude. */
    public void setAltitudeEnabled(boolean enabled) {
        this.altitudeEnabled = enabled;
    }

    /** The licence key and token the root-mode service is opened with. */
    public void setSetting(String key, String token) {
        this.key = key;
        this.token = token;
    }

    // ------------------------------------------------------------------ state

    /** Whether this app may mock in the current mode. */
    public boolean isMockAvailable() {
        if (mode == MODE_ROOT) {
            return getService() != null;
        }
        Context ctx = context();
        if (ctx == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager appOps = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps != null) {
                try {
                    return appOps.checkOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(),
                            ctx.getPackageName()) == AppOpsManager.MODE_ALLOWED;
                } catch (RuntimeException e) {
                    log("app op check failed: " + e);
                }
            }
        }
        // Before M (or without AppOps): the test-provider call itself tells.
        LocationManager lm = locationManager();
        if (lm == null) {
            return false;
        }
        synchronized (lock) {
            if (providersAdded) {
                return true;
            }
            try {
                addProvider(lm, LocationManager.GPS_PROVIDER);
                lm.removeTestProvider(LocationManager.GPS_PROVIDER);
                return true;
            } catch (RuntimeException e) {
                // SecurityException: this app is not the mock location app.
                return false;
            }
        }
    }

    /** The test providers are up (this manager or the route engine holds them). */
    public boolean isProviderEnabled() {
        return providersAdded;
    }

    /** This manager's fixed-place mocking is on. */
    public boolean isMocking() {
        return mocking;
    }

    /** A live session settings can be pushed into: mocking, or the root service bound. */
    public boolean isBound() {
        return mocking || service != null;
    }

    /** The root-mode system service, or null when it is not installed / not running. */
    public IMockLocationService getService() {
        if (service == null && mode == MODE_ROOT) {
            service = IMockLocationService.Connector.connect(context());
        }
        return service;
    }

    /** The place being mocked (WGS84), or null. */
    public Place2 getPlace() {
        return place;
    }

    /** The last fix set on the test providers, or null. */
    public Location getLastLocation() {
        return lastLocation;
    }

    /** Cells handed in with the place and mocked with it (cell mocking on). */
    public boolean isMockCell() {
        synchronized (mockCells) {
            return (mocking || service != null) && cellEnabled && !mockCells.isEmpty();
        }
    }

    public List<CellInfo2> getMockCells() {
        synchronized (mockCells) {
            return Collections.unmodifiableList(new ArrayList<>(mockCells));
        }
    }

    /** Wi-Fi networks handed in with the place and reported as mocked. */
    public boolean isMockWifi() {
        synchronized (mockWifis) {
            return (mocking || service != null) && !mockWifis.isEmpty();
        }
    }

    /** Stops mocking Wi-Fi: forgets the networks handed in; the place stays mocked. */
    public void clearMockWifis() {
        synchronized (mockWifis) {
            mockWifis.clear();
        }
    }

    public List<WifiNetwork> getMockWifis() {
        synchronized (mockWifis) {
            return Collections.unmodifiableList(new ArrayList<>(mockWifis));
        }
    }

    // ------------------------------------------------------------------ mocking

    /**
     * Sets the place to mock (WGS84) with its nearby cells and Wi-Fi; while mocking, the providers
     * get it at once.
     */
    public void injectLocation(Place2 place, String tag) {
        this.place = place;
        this.placeTag = tag;
        synchronized (mockCells) {
            mockCells.clear();
            if (place != null && place.getNearbyCells() != null) {
                mockCells.addAll(place.getNearbyCells());
            }
        }
        synchronized (mockWifis) {
            mockWifis.clear();
            if (place != null && place.getNearbyWifis() != null) {
                mockWifis.addAll(place.getNearbyWifis());
            }
        }
        log("inject " + tag + " " + (place == null ? null : place.getLatitude() + "," + place.getLongitude()));
        if (mocking) {
            pushPlace();
        }
    }

    /**
     * Starts mocking the injected place: adds and enables the test providers, sets the place on
     * them now and every {@code delay} ms after. Without a place, or when the providers cannot be
     * added (the app is not the mock location app), nothing starts and isProviderEnabled stays
     * false.
     */
    public void start() {
        if (place == null) {
            log("start without a place");
            return;
        }
        if (mode == MODE_ROOT) {
            // The root-mode service does the mocking; without it nothing starts.
            if (getService() == null) {
                log("root service not available");
            }
            return;
        }
        if (!acquireProviders(this)) {
            return;
        }
        mocking = true;
        handler.removeCallbacks(repeat);
        pushPlace();
        handler.postDelayed(repeat, Math.max(1L, delay));
    }

    /** Stops mocking; the test providers are removed unless the route engine still holds them. */
    public void stop() {
        mocking = false;
        handler.removeCallbacks(repeat);
        releaseProviders(this);
    }

    /** Forgets the place, its cells and Wi-Fi, and the settings pushed in. */
    public void reset() {
        if (mocking) {
            stop();
        }
        place = null;
        placeTag = null;
        lastLocation = null;
        synchronized (mockCells) {
            mockCells.clear();
        }
        synchronized (mockWifis) {
            mockWifis.clear();
        }
        key = null;
        token = null;
    }

    private void pushPlace() {
        Place2 p = place;
        if (p == null) {
            return;
        }
        setLocation(p.getLatitude(), p.getLongitude(), altitudeEnabled ? p.getAltitude() : Double.NaN,
                0f, Float.NaN, true);
    }

    // ------------------------------------------------------------------ shared providers

    /**
     * Adds and enables the test providers for {@code owner} (once for all owners). False when the
     * app may not mock (SecurityException) or there is no LocationManager.
     */
    boolean acquireProviders(Object owner) {
        synchronized (lock) {
            if (!providersAdded) {
                LocationManager lm = locationManager();
                if (lm == null) {
                    return false;
                }
                try {
                    for (String provider : PROVIDERS) {
                        addProvider(lm, provider);
                        lm.setTestProviderEnabled(provider, true);
                    }
                } catch (RuntimeException e) {
                    // SecurityException: this app is not the mock location app.
                    log("cannot add test providers: " + e);
                    removeProviders(lm);
                    return false;
                }
                providersAdded = true;
            }
            providerOwners.add(owner);
            return true;
        }
    }

    /** Drops {@code owner}'s hold; the last one out removes the test providers. */
    void releaseProviders(Object owner) {
        synchronized (lock) {
            providerOwners.remove(owner);
            if (providerOwners.isEmpty() && providersAdded) {
                LocationManager lm = locationManager();
                if (lm != null) {
                    removeProviders(lm);
                }
                providersAdded = false;
                lastLocation = null;
            }
        }
    }

    /**
     * Sets one fix (WGS84) on the test providers ("network" only when network is set). altitude
     * NaN: none; bearing NaN: none; speed in m/s.
     */
    void setLocation(double lat, double lng, double altitude, float speed, float bearing, boolean network) {
        LocationManager lm = locationManager();
        if (lm == null || !providersAdded) {
            return;
        }
        float accuracy = accuracy();
        Location last = null;
        for (String provider : PROVIDERS) {
            if (!network && LocationManager.NETWORK_PROVIDER.equals(provider)) {
                continue;
            }
            Location loc = new Location(provider);
            loc.setLatitude(lat);
            loc.setLongitude(lng);
            if (!Double.isNaN(altitude)) {
                loc.setAltitude(altitude);
            }
            loc.setAccuracy(accuracy);
            loc.setSpeed(speed);
            if (!Float.isNaN(bearing)) {
                loc.setBearing(bearing);
            }
            loc.setTime(System.currentTimeMillis());
            loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            try {
                lm.setTestProviderLocation(provider, loc);
            } catch (RuntimeException e) {
                // SecurityException once the app stops being the mock location app, or
                // IllegalArgumentException when the provider went away.
                log("set " + provider + " failed: " + e);
            }
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                last = loc;
            }
        }
        lastLocation = last;
        log("set " + lat + "," + lng);
    }

    /** The accuracy set in the settings (metres, stored as text), else DEFAULT_ACCURACY. */
    static float accuracy() {
        Context ctx = context();
        if (ctx != null) {
            try {
                String value = ctx.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE)
                        .getString(KEY_ACCURACY, null);
                if (value != null) {
                    float accuracy = Float.parseFloat(value.trim());
                    if (accuracy > 0) {
                        return accuracy;
                    }
                }
            } catch (RuntimeException e) {
                // Not set as text, or not a number: the default.
            }
        }
        return DEFAULT_ACCURACY;
    }

    private static void addProvider(LocationManager lm, String provider) {
        boolean gps = LocationManager.GPS_PROVIDER.equals(provider);
        try {
            lm.addTestProvider(provider, !gps, gps, false, false, true, true, true,
                    gps ? Criteria.POWER_HIGH : Criteria.POWER_LOW,
                    gps ? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);
        } catch (IllegalArgumentException e) {
            // Already a test provider (left over from an earlier run): reuse it.
        }
    }

    private void removeProviders(LocationManager lm) {
        for (String provider : PROVIDERS) {
            try {
                lm.removeTestProvider(provider);
            } catch (RuntimeException e) {
                // Not added, or no longer allowed.
            }
        }
    }

    void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }
}
