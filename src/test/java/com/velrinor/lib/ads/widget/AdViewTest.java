/*
 * Robolectric tests that serve ads from a local AdServer and check that the app's ad views show
 * them and open their links. setUp points the app at the server through the
 * "where.services.baseUrl" property before any screen is built. tearDown undoes that and empties
 * both views' ad caches, so each test sees only its own ads.
 */
package com.velrinor.lib.ads.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.tencent.common.app.activity.MainActivity;
import com.tencent.common.app.activity.RenewalActivity;
import com.wenkin.where.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ads.AdServer;
import app.test.Screens;
import app.test.TestPrefs;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
    private AdServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestPrefs.clear();
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the server pick a free port, which is why the base URL is read back from it
        // rather than fixed.
        server = new AdServer().start(0);
        System.setProperty("where.services.baseUrl", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("where.services.baseUrl");
        // The views cache a slot's ads by the hour, and the test clock starts at the same hour in every test.
        AdHtmlView.adCache.evictAll();
        AdTextView.adCache.evictAll();
    }

    @Test
    public void locationTabShowsTheSlotsAdsInTurnATapOpensTheFirstLinkThatOpensAndALongPressListsThem() {
        server.addAd("com.example.fakelocation:fragment:mockloc", "<b>Ad one</b>,Ad two",
                "http://one.example/a,app://com.not.installed|http://two.example/b", 3000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdHtmlView view = main.findViewById(R.id.f_calvitor_ll_suggest_adtv);
        assertTrue(Screens.waitFor(() -> "Ad one".equals(view.getText().toString())));
        assertTrue(main.findViewById(R.id.f_calvitor_ll_suggest).isShown());
        // Advancing the main looper by the full 3000 ms interval moves the view from the first
        // text to the second.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Ad two", view.getText().toString());

        // "a|b": an app that is not installed is passed over for the next link.
        view.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://two.example/b", open.getDataString());

        view.performLongClick();
        ShadowLooper.idleMainLooper();
        int listed = 0;
        // The long press's list dialog is found by scanning the shown dialogs for a showing
        // AlertDialog that has a list view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getListView() != null) {
                listed = ((AlertDialog) d).getListView().getAdapter().getCount();
            }
        }
        // Two entries, one for each ad put in for the slot.
        assertEquals(2, listed);
    }

    @Test
    public void renewalScreenTextViewShowsItsAdAndATapOpensTheAppScreen() {
        server.addAd("com.example.fakelocation.renewal", "Renew for a year",
                "app://selfPackageName/com.tencent.common.app.activity.SettingsActivity", 3000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.a_main_btn_renewal).performClick();
        // Robolectric only records the intent the button starts, so the renewal screen is built
        // from that recorded intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        RenewalActivity renewal = Robolectric.buildActivity(RenewalActivity.class, started).setup().get();
        AdTextView view = renewal.findViewById(R.id.a_renewal_adtv);
        assertTrue(Screens.waitFor(() -> view.isShown() && "Renew for a year".equals(view.getText().toString())));

        // "app://selfPackageName/cls" opens that screen of this app.
        view.performClick();
        assertEquals("com.tencent.common.app.activity.SettingsActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
