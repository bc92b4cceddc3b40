/*
 * Checks the update flow that MainActivity's start triggers: the local backend answers the version
 * check, the program starts LOverrideActivity, and that screen's dialog offers a download or a
 * link. update() builds the version answer the server gives, and updateDialog() starts
 * MainActivity, polls for the LOverrideActivity intent, builds that screen and picks out its
 * dialog by title. The tests then press the dialog buttons and check the downloaded file, the
 * started intents, toasts and the process exit code. downloadedPath and currentCell are static
 * fields of CellInfoUploader, so setUp and tearDown reset them between tests.
 */
package com.velrinor.common.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.tencent.common.app.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.test.BackendUser;
import app.test.ExitGuard;
import app.test.Screens;
import app.test.TestPrefs;
import backend.BackendServer;
import login.network.CellInfoUploader;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestPrefs.clear();
        CellInfoUploader.downloadedPath = null;
        app = RuntimeEnvironment.getApplication();
        server = BackendUser.serve();
    }

    @After
    public void tearDown() {
        CellInfoUploader.currentCell = null;
        BackendUser.stop(server);
    }

    /** A version above the app's own (1575), downloadable from the stand-in. */
    private JSONObject update(int force) {
        // Code 1576 is one above the app's 1575, so the program treats it as newer; force 1 makes
        // the update forced and 0 leaves it optional.
        JSONObject v = new JSONObject();
        v.put("name", "1.4.0");
        v.put("code", 1576);
        v.put("isForceUpdate", force);
        v.put("title", "1.4.0 is out");
        v.put("log", "Fixes");
        v.put("btnUpdate", "Update");
        v.put("btnCancel", "Later");
        v.put("btnInstall", "Install");
        // The download address is a path on the test server, so the download is served locally.
        v.put("apkUrl", server.baseUrl() + "other/original.apk");
        return v;
    }

    /** The program's start (MainActivity) runs the check; the update screen it starts, with its dialog. */
    private AlertDialog updateDialog() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] started = new Intent[1];
        // Polled because the check answers asynchronously; intents for other activities are
        // drained and skipped.
        assertTrue(Screens.waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && LOverrideActivity.class.getName().equals(i.getComponent().getClassName())) {
                started[0] = i;
            }
            return started[0] != null;
        }));
        Robolectric.buildActivity(LOverrideActivity.class, started[0]).setup();
        AlertDialog newest = null;
        // Other dialogs may already be showing, so every shown dialog is scanned and the last one
        // showing the title is kept; null if none does.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && Screens.shows(d.getWindow().getDecorView(), "1.4.0 is out")) {
                newest = (AlertDialog) d;
            }
        }
        return newest;
    }

    @Test
    public void olderVersionGetsTheDialogAndDownloadsTheApk() throws Exception {
        server.setUpdate(update(0));
        AlertDialog dialog = updateDialog();
        assertNotNull(dialog);
        // An optional update keeps the cancel button visible.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // The storage permission is granted before the tap that starts the download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
        // The button text turning to the install label marks the end of the download.
        assertTrue(Screens.waitFor(() -> "Install".contentEquals(button.getText())));
        // The file is named from the package name and the version name inside the Download
        // directory, and it holds exactly what the server served.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/com.wenkin.where_1.4.0.apk");
        assertEquals(apk.getPath(), CellInfoUploader.downloadedPath);
        assertEquals("Stand-in original APK", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // After the download an install intent is started with the APK MIME type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Tapped again: the downloaded file is installed without a new download.
        button.performClick();
        // The second tap starts the install view at once.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void answer400RetriesAndForcedUpdateHidesCancelKeepsAFailedDownloadRetryableAndExitsOnDismiss() {
        // The next update request is answered with a 400.
        server.failUpdateNext(1);
        JSONObject forced = update(1);
        forced.put("apkUrl", server.baseUrl() + "other/missing.apk");
        server.setUpdate(forced);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first request, the failed one, has been made.
        assertTrue(Screens.waitFor(() -> server.updateRequests() == 1));
        // No answer yet: the 400 is retried once the clock passes five seconds.
        assertTrue(Screens.waitFor(() -> {
            // Each poll moves the clock one second, so after about five polls the retry sends the
            // second request.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return server.updateRequests() == 2;
        }));
        AlertDialog dialog = updateDialog();
        assertNotNull(dialog);
        // A forced update hides the cancel button.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // A download that fails gives its message and leaves the button to try again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
        // The missing file makes the download fail with a "Read failed" toast.
        assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Read failed")));
        assertTrue(button.isEnabled());
        // The button stays enabled and no path is recorded, so a later tap can try again.
        assertNull(CellInfoUploader.downloadedPath);
        try (ExitGuard exit = ExitGuard.install()) {
            // Dismissing the forced dialog exits the process with status 0, which ExitGuard
            // catches and returns.
            assertEquals(Integer.valueOf(0), exit.runUntilExit(dialog::dismiss));
        }
    }

    @Test
    public void updateLinksOpenAWebsiteOrAnAppScreen() {
        JSONObject website = update(0);
        // A "website:" prefix makes the button open the address after it in an ACTION_VIEW intent.
        website.put("apkUrl", "website:http://where.example/download");
        server.setUpdate(website);
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://where.example/download", view.getDataString());

        JSONObject screen = update(0);
        screen.put("apkUrl", "app://selfPackageName/com.tencent.common.app.activity.RenewalActivity");
        server.setUpdate(screen);
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("com.tencent.common.app.activity.RenewalActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Neither link downloads a file.
        assertNull(CellInfoUploader.downloadedPath);
    }
}
