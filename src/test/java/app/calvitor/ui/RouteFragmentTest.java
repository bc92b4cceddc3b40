package app.calvitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.common.app.activity.MainActivity;
import com.wenkin.where.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

import app.model.Place2;
import app.model.Route;
import app.model.UserSession;
import app.ralrerel.AppPrefs;
import app.ralrerel.RouteStore;
import app.test.Screens;
import app.test.TestPrefs;
import app.test.TestProviderShadow;
import fakelocation.manager.MockLocationManager;
import fakelocation.manager.MockLocationProxy;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestProviderShadow.class)
public class RouteFragmentTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        TestPrefs.clear();
        MockLocationManager.Holder.INSTANCE.reset();
        MockLocationProxy.INSTANCE.stop();
        AppPrefs.settings.prefs.edit().putInt("mock_mode", 1).commit();
        UserSession session = new UserSession();
        session.setLoginName("user@example.com");
        session.setType(1);
        session.setProindate(System.currentTimeMillis() + 86_400_000L);
        AppPrefs.user.putObject("key_userinfo", session);
        RouteStore.routePrefs.putFloat("working_speed", 36f);
        RouteStore.routePrefs.putInt("mock_repeat_count", -1);
    }

    @Test
    public void routeRunsAtTheWorkingSpeedAndPauseHolds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.a_main_vp_content)).setCurrentItem(1);
        RouteFragment[] found = new RouteFragment[1];
        assertTrue(Screens.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof RouteFragment && f.getView() != null) {
                    found[0] = (RouteFragment) f;
                }
            }
            return found[0] != null;
        }));
        RouteFragment fragment = found[0];
        Place2 a = new Place2("A", 30.0, 120.0);
        Place2 b = new Place2("B", 30.01, 120.0);
        RouteFragment.selectRoute(fragment, new Route("north", a, b, Arrays.asList(a, b)), false);

        fragment.serviceSwitchButton.performClick();
        assertTrue(Screens.waitFor(() -> MockLocationProxy.INSTANCE.isRunning()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // 36 km/h for 10 s: about 100 m of the 1.1 km north
        assertEquals(30.0 + 100 / 111_195.0, gps.getLatitude(), 0.0003);
        assertEquals(120.0, gps.getLongitude(), 1e-6);

        fragment.servicePauseView.performClick();
        assertTrue(Screens.waitFor(() -> MockLocationProxy.INSTANCE.isPaused()));
        double held = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLatitude();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(held, lm.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLatitude(), 1e-9);

        fragment.servicePauseView.performClick();
        assertTrue(Screens.waitFor(() -> !MockLocationProxy.INSTANCE.isPaused()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLatitude() > held + 0.0005);
        MockLocationProxy.INSTANCE.stop();
    }
}
