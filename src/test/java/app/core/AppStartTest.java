/*
 * Checks the program's start and the donate dialog. The first test confirms that the Application
 * registers itself and installs CrashHandler as the default uncaught-exception handler with a
 * CrashReporter callback, and that the main activity reaches RESUMED with two pager pages and two
 * tabs. The second test keeps one activity and reopens the dialog from the menu for each button,
 * so each branch acts on a fresh "donate" fragment. It tests the PayPal link, the copy to the
 * clipboard when no handler resolves the Alipay link, and the WeChat picture save, first without
 * and then with the storage permission.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tencent.common.app.activity.MainActivity;
import com.wenkin.where.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.device.toolkit.CrashHandler;
import app.main.BaseApplication;
import app.ui.dialog.DonateDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void programStartsWithCrashHandlerAndMainFrame() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.instance);
        // Both checks together confirm that the handler is installed as the process-wide default
        // and reports through CrashReporter.
        assertTrue(CrashHandler.instance.callback instanceof CrashReporter);
        assertSame(CrashHandler.instance, Thread.getDefaultUncaughtExceptionHandler());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup before the lifecycle state and the views are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        ViewPager pager = activity.findViewById(R.id.a_main_vp_content);
        assertEquals(2, pager.getAdapter().getCount());
        TabLayout tabs = activity.findViewById(R.id.a_main_tl_tabs);
        assertEquals(2, tabs.getTabCount());
    }

    /** The donate dialog, opened from the main menu as the program joins it. */
    private static DialogFragment openDonate(MainActivity activity) {
        // Idling the looper lets the fragment transaction commit, so findFragmentByTag can see the
        // dialog.
        shadowOf(activity).clickMenuItem(R.id.a_main_menu_donate);
        ShadowLooper.idleMainLooper();
        DialogFragment donate = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("donate");
        assertTrue(donate instanceof DonateDialog && donate.getDialog().isShowing());
        return donate;
    }

    @Test
    public void donateFromTheMenuOpensPayPalCopiesTheAlipayAccountOrSavesTheWeChatQrPicture() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment donate = openDonate(activity);
        donate.getDialog().findViewById(R.id.d_donate_btn_paypal).performClick();
        ShadowLooper.idleMainLooper();
        Intent paypal = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, paypal.getAction());
        assertEquals("https://paypal.me/exampleuser", paypal.getDataString());
        // The dialog closes itself after it starts the link.
        assertFalse(donate.isAdded());

        // no Alipay app to open its link: the account is copied instead
        shadowOf(activity.getApplication()).checkActivities(true);
        donate = openDonate(activity);
        donate.getDialog().findViewById(R.id.d_donate_btn_aliplay).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("exampleuser@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(donate.isAdded());

        // WeChat without the storage permission asks for it and stays open
        shadowOf(activity.getApplication()).checkActivities(false);
        donate = openDonate(activity);
        donate.getDialog().findViewById(R.id.d_donate_btn_weixin).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The dialog stays added while the permission request is pending, so the same instance is
        // clicked again once the permission is granted.
        assertTrue(donate.isAdded());

        // granted: the asset's QR picture is saved in the pictures folder, scanned, and the dialog closes
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // mkdirs returns false if the folder already exists, so this assertion requires a fresh
        // external storage.
        assertTrue(pictures.mkdirs());
        donate.getDialog().findViewById(R.id.d_donate_btn_weixin).performClick();
        ShadowLooper.idleMainLooper();
        File saved = new File(pictures, "qr_exampleuser_weixin.png");
        byte[] asset;
        try (InputStream in = activity.getAssets().open("qr_exampleuser_weixin")) {
            asset = in.readAllBytes();
        }
        // The saved file must match the bundled asset byte for byte.
        assertArrayEquals(asset, Files.readAllBytes(saved.toPath()));
        assertEquals(0x89, asset[0] & 0xff);
        // findFirst().get() throws if no media-scanner broadcast was sent; the broadcast's data
        // must be the saved file's Uri.
        assertEquals(Uri.fromFile(saved), shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get().getData());
        assertFalse(donate.isAdded());
    }
}
