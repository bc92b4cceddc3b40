package app.calvitor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import com.tencent.common.app.activity.MainActivity;
import com.tencent.proxyinner.plugin.loader.WNSProxyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import app.location.capture.RockerController;
import app.location.capture.RockerSpeedController;
import app.model.Place2;
import app.ralrerel.AppPrefs;
import app.test.Screens;
import app.test.TestPrefs;
import fakelocation.manager.MockLocationManager;

@RunWith(RobolectricTestRunner.class)
public class RockerSwitchTest {

    @Before
    public void setUp() {
        TestPrefs.clear();
        MockLocationManager.Holder.INSTANCE.reset();
    }

    @Test
    public void stickPushedEastMovesThePlaceBySpeedTimesTime() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tab(activity, CalviTorFragment.class).rockerSwitch.setChecked(true);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WNSProxyService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(WNSProxyService.class, service).create();
        RockerSpeedController stick = RockerController.Holder.instance.speedController;
        assertNotNull(stick);

        AppPrefs.settings.setRockerSpeed(36f);
        MockLocationManager.Holder.INSTANCE.injectLocation(new Place2("P", 30.0, 120.0), "loc");
        stick.angle = 90;
        stick.speed = 1f;
        Place2 moved = stick.moveFor(10_000);
        // 36 km/h for 10 s: 100 m east
        assertEquals(30.0, moved.getLatitude(), 1e-9);
        assertEquals(120.0 + Math.toDegrees(100 / (6371008.8 * Math.cos(Math.toRadians(30.0)))), moved.getLongitude(), 1e-6);
        assertEquals(moved, MockLocationManager.Holder.INSTANCE.getPlace());
    }
}
