package fakelocation.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.mock.control.MockConfig;
import app.model.Place2;
import app.model.Route;
import fakelocation.service.IMockLocationService;

/**
 * The route engine: moves the mocked location along a route's points (WGS84) at the working
 * speed, on the test providers of {@link MockLocationManager}.
 * <p>
 * {@link #applyRoute(Route, boolean)} then {@link #start()}: every {@code delay} ms (on the main
 * looper) the position advances by speed x elapsed time along the polyline and is set on the
 * providers with speed and bearing. A lap ends at the last point; the run repeats
 * {@code repeatCount} laps in all (-1: repeat off, one lap; 0: endless), waiting
 * {@code repeatInterval} ms at the end of a lap before starting again from the first point.
 * After the last lap the position is held at the end (running and paused) and the finish listener
 * is told. With floating speed on, each step's speed varies by up to 10% around the set speed;
 * with step mocking on, the position advances in whole strides at the stride frequency (steps per
 * second), stride length = speed / frequency. {@link #pause()} holds the position (it is set again
 * every round), {@link #resume()} goes on, {@link #stop()} removes the providers.
 */
public final class MockLocationProxy {

    public static final MockLocationProxy INSTANCE = new MockLocationProxy();
    public static final MockLocationProxy instance = INSTANCE;

    /** Default working speed, km/h (the route settings' default). */
    public static final float DEFAULT_SPEED = 2f;
    /** How far floating speed strays from the set speed (fraction). */
    static final float FLOAT_RANGE = 0.1f;
    private static final double EARTH_RADIUS = 6378137.0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    private volatile Route route;
    /** The route as a polyline: {lat, lng, alt} per point. */
    private volatile double[][] path = new double[0][];
    /** Distance from the first point to each point, m. */
    private volatile double[] cumulative = new double[0];

    private volatile float speed = DEFAULT_SPEED;
    private volatile long delay = MockLocationManager.DEFAULT_DELAY;
    private volatile int repeatCount = -1;
    private volatile long repeatInterval;
    private volatile boolean stepEnabled;
    private volatile float strideFrequency = 1f;
    private volatile boolean floatingSpeed;
    private volatile boolean gpsEnabled;
    private volatile boolean wifiEnabled;
    private volatile boolean networkEnabled = true;
    private volatile String provider;
    private final List<String> packages = new ArrayList<>();
    private volatile MockConfig finishListener;
    /** The root-mode system service, when connected. */
    private volatile IMockLocationService remote;

    private volatile boolean running;
    private volatile boolean paused;
    private volatile boolean finished;
    /** Distance travelled on the current lap, m. */
    private double distance;
    /** Laps completed. */
    private int laps;
    /** End of the wait between laps (uptime ms), 0 when not waiting. */
    private long repeatAt;
    private long lastTick;
    private double stepFraction;
    private long stepCount;
    private double[] position;
    private float bearing;
    private float currentSpeed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            step(SystemClock.uptimeMillis());
            if (running) {
                handler.postDelayed(this, Math.max(1L, delay));
            }
        }
    };

    private MockLocationProxy() {
    }

    // ------------------------------------------------------------------ route and settings

    /**
     * Sets the route to walk: its points (or start and end when it has none). While running, the
     * walk starts again from the new route's first point, moving when autoStart is set, else
     * keeping the paused state.
     */
    public synchronized void applyRoute(Route route, boolean autoStart) {
        this.route = route;
        List<Place2> points = new ArrayList<>();
        if (route != null) {
            if (route.getPoints() != null) {
                for (Place2 p : route.getPoints()) {
                    if (p != null) {
                        points.add(p);
                    }
                }
            }
            if (points.isEmpty()) {
                if (route.getStartPoint() != null) {
                    points.add(route.getStartPoint());
                }
                if (route.getEndPoint() != null) {
                    points.add(route.getEndPoint());
                }
            }
        }
        double[][] newPath = new double[points.size()][];
        double[] newCumulative = new double[points.size()];
        for (int i = 0; i < points.size(); i++) {
            Place2 p = points.get(i);
            newPath[i] = new double[]{p.getLatitude(), p.getLongitude(), p.getAltitude()};
            newCumulative[i] = i == 0 ? 0 : newCumulative[i - 1] + distanceBetween(newPath[i - 1], newPath[i]);
        }
        path = newPath;
        cumulative = newCumulative;
        if (running) {
            resetLap();
            laps = 0;
            finished = false;
            if (autoStart) {
                paused = false;
            }
            lastTick = SystemClock.uptimeMillis();
            push();
        }
    }

    public Route getRoute() {
        return route;
    }

    /** Working speed, km/h. */
    public void setSpeed(float speed) {
        this.speed = Math.max(0f, speed);
    }

    /** Working speed, km/h, changed during a run (from its next round). */
    public void updateSpeed(float speed) {
        setSpeed(speed);
    }

    public float getSpeed() {
        return speed;
    }

    /** Update interval, ms. */
    public void setDelay(long delay) {
        this.delay = delay > 0 ? delay : MockLocationManager.DEFAULT_DELAY;
    }

    /** Laps in all: -1 repeat off (one lap), 0 endless, n > 0 n laps. */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /** Wait at the end of a lap before the next one, ms. */
    public void setRepeatInterval(long repeatInterval) {
        this.repeatInterval = Math.max(0L, repeatInterval);
    }

    public void setStepEnabled(boolean stepEnabled) {
        this.stepEnabled = stepEnabled;
    }

    /** Steps per second while step mocking. */
    public void setStrideFrequency(float strideFrequency) {
        this.strideFrequency = strideFrequency;
    }

    public void setFloatingSpeed(boolean floatingSpeed) {
        this.floatingSpeed = floatingSpeed;
    }

    /** Mock the GPS signal (satellite status): the root-mode service's part. */
    public void setGpsEnabled(boolean gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    /** Mock Wi-Fi along the route: the root-mode service's part. */
    public void setWifiEnabled(boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
    }

    /** Whether the "network" provider gets the route's fixes too ("gps" always does). */
    public void setNetworkEnabled(boolean networkEnabled) {
        this.networkEnabled = networkEnabled;
    }

    /** The provider name the root-mode service mocks on. */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    /** Apps left out of mocking (root-mode service; test providers serve every app). */
    public void setPackages(List<String> packages) {
        synchronized (this.packages) {
            this.packages.clear();
            if (packages != null) {
                this.packages.addAll(packages);
            }
        }
    }

    public List<String> getPackages() {
        synchronized (packages) {
            return Collections.unmodifiableList(new ArrayList<>(packages));
        }
    }

    public void setFinishListener(MockConfig finishListener) {
        this.finishListener = finishListener;
    }

    // ------------------------------------------------------------------ state

    /** A run is on (moving, paused, waiting between laps, or holding the end). */
    public boolean isRunning() {
        return running;
    }

    /** The position is held: paused by the user, or the run is finished. */
    public boolean isPaused() {
        return running && paused;
    }

    /** The last lap is done and the position is held at the end (also paused). */
    public boolean isFinished() {
        return running && finished;
    }

    /** A live run settings can be pushed into: running, or connected to the root-mode system service. */
    public boolean isConnected() {
        return running || getRemote() != null;
    }

    /** Bound to the root-mode system service. */
    public boolean isBound() {
        return isConnected();
    }

    /** The root-mode system service, or null when it is not installed / not running. */
    public IMockLocationService getRemote() {
        if (remote == null && MockLocationManager.Holder.INSTANCE.getMode() == MockLocationManager.MODE_ROOT) {
            remote = IMockLocationService.Connector.connect(MockLocationManager.context());
        }
        return remote;
    }

    /** Steps taken so far in this run while step mocking. */
    public synchronized long getStepCount() {
        return stepCount;
    }

    // ------------------------------------------------------------------ run

    /**
     * Starts at the route's first point. Without a route of at least one point, or when the test
     * providers cannot be added, nothing starts (isRunning stays false).
     */
    public synchronized void start() {
        if (path.length == 0) {
            return;
        }
        MockLocationManager manager = MockLocationManager.Holder.INSTANCE;
        if (!manager.acquireProviders(this)) {
            return;
        }
        handler.removeCallbacks(tick);
        running = true;
        paused = false;
        finished = false;
        laps = 0;
        stepCount = 0;
        resetLap();
        lastTick = SystemClock.uptimeMillis();
        push();
        handler.postDelayed(tick, Math.max(1L, delay));
    }

    /** Holds the position. */
    public synchronized void pause() {
        if (running) {
            paused = true;
        }
    }

    /** Goes on from the held position; after a finished run, starts the route again. */
    public synchronized void resume() {
        if (!running || !paused) {
            return;
        }
        if (finished) {
            finished = false;
            laps = 0;
            resetLap();
        }
        paused = false;
        lastTick = SystemClock.uptimeMillis();
    }

    /** Ends the run and removes the test providers (unless the fixed-place mock still holds them). */
    public synchronized void stop() {
        handler.removeCallbacks(tick);
        boolean wasRunning = running;
        running = false;
        paused = false;
        finished = false;
        repeatAt = 0;
        if (wasRunning) {
            MockLocationManager.Holder.INSTANCE.releaseProviders(this);
        }
    }

    private void resetLap() {
        distance = 0;
        stepFraction = 0;
        repeatAt = 0;
        position = path.length > 0 ? path[0].clone() : null;
        bearing = path.length > 1 ? bearingBetween(path[0], path[1]) : 0f;
        currentSpeed = 0f;
    }

    private synchronized void step(long now) {
        long dt = Math.max(0L, now - lastTick);
        lastTick = now;
        if (paused) {
            currentSpeed = 0f;
            push();
            return;
        }
        if (repeatAt != 0) {
            if (now < repeatAt) {
                currentSpeed = 0f;
                push();
                return;
            }
            resetLap();
            dt = 0;
        }
        double total = cumulative.length == 0 ? 0 : cumulative[cumulative.length - 1];
        float kmh = speed;
        if (floatingSpeed && kmh > 0) {
            kmh *= 1f + (random.nextFloat() * 2f - 1f) * FLOAT_RANGE;
        }
        double mps = kmh / 3.6;
        double advance;
        if (stepEnabled && strideFrequency > 0) {
            stepFraction += dt / 1000.0 * strideFrequency;
            long steps = (long) Math.floor(stepFraction);
            stepFraction -= steps;
            stepCount += steps;
            advance = steps * (mps / strideFrequency);
        } else {
            advance = mps * dt / 1000.0;
        }
        currentSpeed = (float) mps;
        distance += advance;
        if (distance >= total) {
            distance = total;
            position = pointAt(total);
            laps++;
            if (repeatCount == 0 || laps < Math.max(1, repeatCount)) {
                // Another lap: wait at the end, then start again from the first point.
                currentSpeed = 0f;
                if (repeatInterval > 0) {
                    repeatAt = now + repeatInterval;
                } else {
                    repeatAt = 0;
                    push();
                    resetLap();
                    return;
                }
                push();
                return;
            }
            finished = true;
            paused = true;
            currentSpeed = 0f;
            push();
            final MockConfig listener = finishListener;
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMockFinish();
                    }
                });
            }
            return;
        }
        position = pointAt(distance);
        push();
    }

    /** The point at {@code d} m along the path; sets the bearing of the segment it is on. */
    private double[] pointAt(double d) {
        double[][] p = path;
        double[] c = cumulative;
        if (p.length == 0) {
            return null;
        }
        if (p.length == 1) {
            return p[0].clone();
        }
        for (int i = 1; i < p.length; i++) {
            if (d <= c[i] || i == p.length - 1) {
                double seg = c[i] - c[i - 1];
                double f = seg <= 0 ? 1 : Math.min(1, Math.max(0, (d - c[i - 1]) / seg));
                if (seg > 0) {
                    bearing = bearingBetween(p[i - 1], p[i]);
                }
                return new double[]{
                        p[i - 1][0] + (p[i][0] - p[i - 1][0]) * f,
                        p[i - 1][1] + (p[i][1] - p[i - 1][1]) * f,
                        p[i - 1][2] + (p[i][2] - p[i - 1][2]) * f};
            }
        }
        return p[p.length - 1].clone();
    }

    /** Sets the current position on the providers, unless the fixed-place mock has them now. */
    private void push() {
        double[] pos = position;
        MockLocationManager manager = MockLocationManager.Holder.INSTANCE;
        if (pos == null || manager.isMocking()) {
            return;
        }
        manager.setLocation(pos[0], pos[1], pos[2], currentSpeed, bearing, networkEnabled);
    }

    static double distanceBetween(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static float bearingBetween(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }
}
