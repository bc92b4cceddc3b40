package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tencent.common.app.activity.MainActivity;
import com.wenkin.where.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.device.toolkit.CrashHandler;
import app.main.BaseApplication;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void programStartsWithCrashHandlerAndMainFrame() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.instance);
        assertTrue(CrashHandler.instance.callback instanceof CrashReporter);
        assertSame(CrashHandler.instance, Thread.getDefaultUncaughtExceptionHandler());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        ViewPager pager = activity.findViewById(R.id.a_main_vp_content);
        assertEquals(2, pager.getAdapter().getCount());
        TabLayout tabs = activity.findViewById(R.id.a_main_tl_tabs);
        assertEquals(2, tabs.getTabCount());
    }
}
