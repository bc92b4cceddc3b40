package app.location.capture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.velrinor.fakelocation.widget.RockerView;

import java.util.Locale;

import app.license.gate.AppGate;
import app.mock.location.ToastHelper;
import app.model.Place2;
import app.ralrerel.AppPrefs;
import app.ralrerel.RouteStore;
import fakelocation.manager.MockLocationManager;
import fakelocation.service.IMockLocationService;

/**
 * Moves the mocked place while the joystick is pushed. RockerView sets angle (compass degrees of
 * the push: 0 up/north, 90 right/east) and speed (how far the knob is pushed, 0..1) and sends
 * message 1 on touch down and 3 on release; from 1 on, message 2 ticks every TICK_MS and moves
 * the place by the menu's speed (km/h, "rocker_speed") times the push for the time passed.
 */
public class RockerSpeedController implements RockerView.OnAngleChangeListener {
    /** How often the place is moved while the knob is held. */
    public static final long TICK_MS = 200L;
    /** Mean earth radius, metres. */
    public static final double EARTH_RADIUS = 6371008.8;
    /** The tag the moved place is injected with. */
    public static final String TAG = "rocker";

    public final RockerController menu;
    /** Shows the current speed while the knob is held. */
    public final TextView speedView;
    /** Compass angle of the push in degrees: 0 north (up), 90 east (right). */
    public volatile double angle;
    /** How far the knob is pushed, 0 (centre) to 1 (edge). */
    public volatile float speed;
    /** When the place was last moved (uptime ms). */
    public long lastTick;
    /** Steps counted while moving with step mocking on. */
    public double stepCount;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    lastTick = SystemClock.uptimeMillis();
                    removeMessages(2);
                    sendEmptyMessageDelayed(2, TICK_MS);
                    break;
                case 2: {
                    long now = SystemClock.uptimeMillis();
                    moveFor(now - lastTick);
                    lastTick = now;
                    sendEmptyMessageDelayed(2, TICK_MS);
                    break;
                }
                case 3:
                    removeMessages(2);
                    break;
            }
        }
    };

    public RockerSpeedController(RockerController menu, TextView speedView) {
        this.menu = menu;
        this.speedView = speedView;
    }

    /** The menu's joystick speed in km/h (1 to 250). */
    public static float getRockerSpeed() {
        float kmh;
        try {
            kmh = AppPrefs.settings.prefs.getFloat("rocker_speed", 1f);
        } catch (ClassCastException e) {
            kmh = 1f;
        }
        return Math.max(1f, Math.min(250f, kmh));
    }

    /**
     * The direction to move in, compass degrees: the push's angle, turned by the device's heading
     * when the joystick follows the device orientation.
     */
    public double getBearing() {
        double bearing = angle;
        if (AppPrefs.settings.isRockerFollowOrientation() && menu != null && menu.locationInfo != null) {
            bearing += menu.locationInfo.axisZ;
        }
        bearing %= 360;
        return bearing < 0 ? bearing + 360 : bearing;
    }

    /**
     * Moves the engine's place (else the current mock location) for millis ms at the menu's
     * speed times the push, in the push's direction, and hands it to the engine (starting it when
     * it is not mocking yet, which needs Pro). Returns the new place, or null when nothing moved.
     */
    public Place2 moveFor(long millis) {
        float push = speed;
        if (push <= 0f || millis <= 0L) {
            return null;
        }
        MockLocationManager engine = MockLocationManager.Holder.INSTANCE;
        if (!engine.isMocking() && !AppGate.isAllowed()) {
            ToastHelper.showNoProAuthorityHint();
            return null;
        }
        Place2 place = engine.getPlace();
        if (place == null) {
            place = AppPrefs.locationPrefs.getCurrentMockLocation();
        }
        if (place == null) {
            return null;
        }
        float kmh = getRockerSpeed() * Math.min(1f, push);
        double metres = kmh / 3.6 * millis / 1000.0;
        double bearing = Math.toRadians(getBearing());
        double lat = place.getLatitude();
        double dLat = metres * Math.cos(bearing) / EARTH_RADIUS;
        double dLng = metres * Math.sin(bearing) / (EARTH_RADIUS * Math.cos(Math.toRadians(lat)));
        Place2 next = new Place2();
        next.set(place);
        next.setLatitude(lat + Math.toDegrees(dLat));
        next.setLongitude(place.getLongitude() + Math.toDegrees(dLng));
        engine.injectLocation(next, TAG);
        if (!engine.isMocking()) {
            engine.start();
        }
        if (menu != null && menu.mockStepEnabled) {
            stepCount += RouteStore.routePrefs.getMockStrideFrequency() * millis / 1000.0;
            IMockLocationService service = engine.getService();
            if (service != null) {
                try {
                    service.setStepCount((long) stepCount);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        if (speedView != null) {
            speedView.setVisibility(View.VISIBLE);
            speedView.setText(String.format(Locale.US, "%.1f km/h", kmh));
        }
        return next;
    }
}
