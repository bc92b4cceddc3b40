/*
 * Tests the notice flow against a local NoticeServer whose base URL is published in the system
 * property where.services.baseUrl for the duration of each test. The first test checks four
 * things: a failed fetch is retried, the stored read ids are sent with the retry, and notices show
 * one after another. It also checks that the read-id list keeps at most 20 entries and that
 * declining an agreement exits with status 0. The second test checks that the dialog from an
 * earlier fetch starts nothing when confirmed, while the newer fetch's dialog carries on to the
 * next notice.
 */
package app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.tencent.common.app.activity.MainActivity;
import com.velrinor.lib.notice.LNoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.test.ExitGuard;
import app.test.Screens;
import app.test.TestPrefs;
import notice.NoticeServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    private NoticeServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestPrefs.clear();
        app = RuntimeEnvironment.getApplication();
        server = new NoticeServer().start(0);
        // Set before any MainActivity is built in these tests, and cleared in tearDown.
        System.setProperty("where.services.baseUrl", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("where.services.baseUrl");
    }

    /** The notice screen the app starts next, and its dialog with this title. */
    private AlertDialog noticeDialog(String title) {
        // A one-element array lets the polling lambda hand the found intent back out.
        Intent[] started = new Intent[1];
        assertTrue(Screens.waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            // getNextStartedActivity consumes every intent, so started intents for other
            // activities are dropped while waiting.
            if (i != null && LNoticeActivity.class.getName().equals(i.getComponent().getClassName())) {
                started[0] = i;
            }
            return started[0] != null;
        }));
        // The captured intent has to be turned into a running notice activity so that its dialog
        // is actually shown.
        Robolectric.buildActivity(LNoticeActivity.class, started[0]).setup();
        AlertDialog newest = null;
        // The loop keeps the last matching dialog in shown order, so with duplicates the newest
        // one wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Screens.shows(d.getWindow().getDecorView(), title)) {
                newest = (AlertDialog) d;
            }
        }
        return newest;
    }

    @Test
    public void noticesShowInTurnKeepTheirIdsAndADeclinedAgreementExits() {
        server.addNotice("n1", "Terms", "<p>Agree?</p>", true)
                .addNotice("n2", "News", "<p>Hello</p>", false)
                .addNotice("n3", "New terms", "<p>Again?</p>", true);
        // Makes the first notice request fail, which exercises the retry.
        server.failNext(1);
        List<String> read = new ArrayList<>();
        // Exactly 20 stored ids fill the list, so every new read id pushes out the oldest.
        for (int i = 0; i < 20; i++) {
            read.add("old" + i);
        }
        app.getSharedPreferences("notice", Context.MODE_PRIVATE).edit()
                .putString("KEY_HAVEREAD_NOTICE_IDS", JSON.toJSONString(read)).commit();

        Robolectric.buildActivity(MainActivity.class).setup();
        // The first request fails; the app asks again after five seconds.
        assertTrue(Screens.waitFor(() -> server.requests().size() == 1));
        assertTrue(Screens.waitFor(() -> {
            // Each poll advances the main looper's clock by one second until the delayed retry has
            // been sent.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return server.requests().size() == 2;
        }));
        // The retry sends the stored read ids in the same JSON form in which they were saved.
        assertEquals(JSON.toJSONString(read), server.requests().get(1).get("havereadNotices"));

        AlertDialog terms = noticeDialog("Terms");
        assertNotNull(terms);
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog news = noticeDialog("News");
        assertNotNull(news);
        news.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AlertDialog newTerms = noticeDialog("New terms");
        assertNotNull(newTerms);

        List<String> kept = JSON.parseArray(app.getSharedPreferences("notice", Context.MODE_PRIVATE)
                .getString("KEY_HAVEREAD_NOTICE_IDS", null), String.class);
        // Worked example: 20 old ids plus n1 and n2 make 22, so old0 and old1 are dropped, old2
        // comes first, and n1 and n2 are the last two; n3 has not been answered yet.
        assertEquals(20, kept.size());
        assertEquals("old2", kept.get(0));
        assertEquals(List.of("n1", "n2"), kept.subList(18, 20));

        // Installing ExitGuard turns System.exit into a recorded status; closing it restores the
        // previous SecurityManager.
        try (ExitGuard exit = ExitGuard.install()) {
            assertEquals(Integer.valueOf(0),
                    exit.runUntilExit(() -> newTerms.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()));
        }
    }

    @Test
    public void aNoticeFromAnEarlierFetchEndsItsChain() {
        server.addNotice("n1", "Terms", "<p>Agree?</p>", true).addNotice("n2", "News", "<p>Hello</p>", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog first = noticeDialog("Terms");
        // The main screen made again (e.g. turned) fetches again and shows the first notice again.
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog again = noticeDialog("Terms");
        assertNotSame(first, again);

        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the outdated dialog must not start the next notice screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the newer fetch's dialog continues its chain to the next notice.
        assertNotNull(noticeDialog("News"));
    }
}
