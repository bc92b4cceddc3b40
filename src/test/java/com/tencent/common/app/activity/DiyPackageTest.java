/*
 * Tests the custom package screen reached from settings, against a local BackendServer: the login
 * requirement, creating a package, paying its order, packing, and downloading the APK to
 * Downloads. Rows are found by package name together with a status hint, so each step waits for
 * the row to reach the status it expects before acting on it. The server is driven through its
 * test calls lastOrderCode, markPaid and finishPacking to move a package between states, and
 * Accounts.post calls its API to prepare data without the UI. Downloads and the install prompt are
 * checked through Robolectric's external storage and the intents the app starts.
 */
package com.tencent.common.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.velrinor.lib.factory.utils.LAskPermissions;
import com.wenkin.where.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.calvitor.ui.DiyPackageFragment;
import app.test.Accounts;
import app.test.BackendUser;
import app.test.Screens;
import app.test.TestPrefs;
import backend.BackendServer;

/** Custom packages from Settings: login needed, create, activate by order, pack, download (issue 12). */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class DiyPackageTest {
    /**
     * Started for each test and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestPrefs.clear();
        // apkPaths is static on DiyPackageFragment and would otherwise carry download paths into
        // the next test.
        DiyPackageFragment.apkPaths.clear();
        server = BackendUser.serve();
    }

    @After
    public void tearDown() {
        BackendUser.stop(server);
    }

    /**
     * Pops the next activity start from the application shadow; each call consumes one, so checks
     * must follow the action that caused them.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Main screen → menu → settings → custom packages. */
    private static DIYPackageActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.a_main_menu_settings));
        // Settings is built from the intent the menu started, and the looper then runs so its
        // preference fragment exists.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted()).setup().get();
        ShadowLooper.idleMainLooper();
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                settings.getFragmentManager().findFragmentById(android.R.id.content);
        // The diy_package preference must start DIYPackageActivity, which is checked and then
        // built.
        fragment.findPreference("diy_package").performClick(fragment.getPreferenceScreen());
        Intent started = nextStarted();
        assertEquals(DIYPackageActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DIYPackageActivity.class, started).setup().get();
    }

    /**
     * A waiting form of Screens.shows, for text the screen loads asynchronously.
     */
    private static boolean shows(View root, String text) {
        return Screens.waitFor(() -> Screens.shows(root, text));
    }

    /** The list row of the package with this name, once it shows this hint. */
    private static View row(DIYPackageActivity a, String name, String hint) {
        View[] found = new View[1];
        assertTrue(hint, Screens.waitFor(() -> {
            ViewGroup list = a.fragment.recyclerView;
            for (int i = 0; i < list.getChildCount(); i++) {
                View r = list.getChildAt(i);
                if (Screens.shows(r, name) && Screens.shows(r, hint)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    /** The row's action button; taps closer than half a second apart count as one. */
    private static void act(View row) throws InterruptedException {
        // 600 ms is longer than the half-second guard, so act calls made back to back each count.
        Thread.sleep(600);
        row.findViewById(R.id.i_diy_package_btn_download).performClick();
    }

    @Test
    public void withoutLoginTheScreenSendsToLogin() {
        DIYPackageActivity a = open();
        View root = a.getWindow().getDecorView();
        // With no account logged in, both the login hint and the empty-list text show.
        assertTrue(shows(root, "请先登录账号"));
        assertTrue(shows(root, a.getString(R.string.empty_diy_package)));
        ((TextView) root.findViewById(com.google.android.material.R.id.snackbar_action)).performClick();
        // The snackbar's action opens the login screen.
        assertEquals("com.velrinor.common.login.ui.activity.LoginActivity", nextStarted().getComponent().getClassName());
        // Adding a package without login also sends the user to the login screen instead of
        // opening a dialog.
        shadowOf(a).clickMenuItem(DIYPackageActivity.MENU_ADD);
        assertEquals("com.velrinor.common.login.ui.activity.LoginActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void createActivatePackAndDownloadToDownloads() throws Exception {
        // A logged-in account without Pro; write permission is granted ahead so the download runs
        // without asking.
        Accounts.login(server, "d@x.example", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DIYPackageActivity a = open();

        shadowOf(a).clickMenuItem(DIYPackageActivity.MENU_ADD);
        Dialog create = ShadowDialog.getLatestDialog();
        // The create dialog is recognised by its title text.
        assertTrue(shows(create.getWindow().getDecorView(), "新建定制包"));
        // The first TextInputLayout found leads to the container of both fields: child 0 is the
        // name, child 1 the package name.
        ViewGroup fields = (ViewGroup) ((TextInputLayout) findInput(create.getWindow().getDecorView())).getParent();
        EditText name = ((TextInputLayout) fields.getChildAt(0)).getEditText();
        TextInputLayout packageLayout = (TextInputLayout) fields.getChildAt(1);
        name.setText("MyApp");
        // the package name of an installed app is refused
        packageLayout.getEditText().setText(a.getPackageName());
        ((AlertDialog) create).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The app's own package is installed, so it triggers the installed-package error on the
        // field.
        assertEquals("设备上已安装与此包名相同的应用，请重新设置包名", String.valueOf(packageLayout.getError()));
        packageLayout.getEditText().setText("com.example.mine");
        ((AlertDialog) create).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // A package name not in use: the dialog closes once creation succeeds.
        assertTrue(Screens.waitFor(() -> !create.isShowing()));

        // activate: an Alipay order for the package, unpaid until the stand-in marks it paid
        act(row(a, "MyApp", "待激活"));
        // Activation begins with an order on the server, whose code then appears in lastOrderCode.
        assertTrue(Screens.waitFor(() -> server.lastOrderCode() != null));
        String code = server.lastOrderCode();
        Dialog alipay = ShadowDialog.getLatestDialog();
        // The order code shown in the payment dialog must match the server's.
        assertTrue(Screens.waitFor(() -> code.contentEquals(((TextView) alipay.findViewById(R.id.d_alipay_tv_ordercode)).getText())));
        Button pay = ((AlertDialog) alipay).getButton(Dialog.BUTTON_POSITIVE);
        // Waits for the pay button to be enabled before tapping it.
        assertTrue(Screens.waitFor(pay::isEnabled));
        pay.performClick();
        // Paying opens the server's order page for this code.
        assertEquals(server.baseUrl() + "order/pay?orderCode=" + code, nextStarted().getDataString());
        Button done = ((AlertDialog) alipay).getButton(Dialog.BUTTON_NEGATIVE);
        // After paying, the negative button's label changes to payment done.
        assertTrue(Screens.waitFor(() -> "支付完成".contentEquals(done.getText())));
        Screens.pull(a.fragment.refreshLayout);
        // A pull plus three seconds of idling still shows the unpaid hint, because the server has
        // not marked the order paid.
        Screens.idleFor(3_000);
        row(a, "MyApp", "待激活");
        // paid: "payment done" tells the list, which reloads
        assertTrue(server.markPaid(code));
        done.performClick();
        assertTrue(shows(a.getWindow().getDecorView(), "系统收到支付信息后会自动开始定制专属包，请在页面里下拉刷新查看定制状态；"
                + "若长时间仍未开始定制, 请将支付详情截图邮件发给开发者处理(邮箱: support@mail.example)。"));

        // packing is queued; the list reloads every 30 s while it is
        act(row(a, "MyApp", "打包后即可下载使用"));
        // Acting on the paid package puts its row in the queued-for-packing status.
        row(a, "MyApp", "Queued for packing");
        // Packing finishes on the server; the list reloads on its 30-second timer, which idling
        // the looper for 30 seconds runs without real waiting.
        server.finishPacking();
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        // Packed: this action downloads the APK.
        act(row(a, "MyApp", "已完成打包，可下载"));

        // The expected file name is app name, underscore, package name, .apk, in Downloads.
        File apk = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), "MyApp_com.example.mine.apk");
        // Waits for the done status before checking the file.
        row(a, "MyApp", "下载完成");
        assertTrue(apk.isFile());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("Stand-in custom package"));
        // After the download the app starts an install intent with the APK MIME type.
        Intent install = nextStarted();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * Depth-first search for the first TextInputLayout under v, or null when there is none.
     */
    private static View findInput(View v) {
        if (v instanceof TextInputLayout) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findInput(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void pagedListAndCreateRefusals() throws Exception {
        Accounts.login(server, "d@x.example", false);
        // Token of the logged-in user, used to call the server API directly.
        String token = app.ralrerel.AppPrefs.user.getUserInfo().token;
        // 21 packages, one more than a page, created through the API instead of the dialog.
        for (int i = 0; i < 21; i++) {
            Accounts.post(server, "diypackage/addDIYPackage", "{\"token\":\"" + token + "\",\"diyname\":\"P" + i
                    + "\",\"diypackageName\":\"com.example.p" + i + "\"}");
        }
        DIYPackageActivity a = open();
        // a page holds 20; scrolling to its end loads the next
        assertTrue(Screens.waitFor(() -> a.fragment.adapter3.getDataCount() == 20));
        // Scrolling to the last item, index 19, loads the next page and brings the count to 21.
        a.fragment.recyclerView.scrollToPosition(19);
        assertTrue(Screens.waitFor(() -> a.fragment.adapter3.getDataCount() == 21));

        shadowOf(a).clickMenuItem(DIYPackageActivity.MENU_ADD);
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup fields = (ViewGroup) findInput(create.getWindow().getDecorView()).getParent();
        TextInputLayout nameLayout = (TextInputLayout) fields.getChildAt(0);
        TextInputLayout packageLayout = (TextInputLayout) fields.getChildAt(1);
        // The name error appears as soon as text is typed, before any button press.
        nameLayout.getEditText().setText("My@App");
        assertEquals("应用名称不能包含特殊字符", String.valueOf(nameLayout.getError()));
        packageLayout.getEditText().setText("com.example.mine");
        // The error stays after OK, and nothing is submitted.
        create.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("应用名称不能包含特殊字符", String.valueOf(nameLayout.getError()));
        nameLayout.getEditText().setText("MyApp");
        // An empty package name with a valid app name gives the package-required error.
        packageLayout.getEditText().setText("");
        create.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("请设置应用包名", String.valueOf(packageLayout.getError()));
        // a package name the account already has is refused by the server; the dialog stays
        packageLayout.getEditText().setText("com.example.p0");
        // This account already has p0, so the server refuses it: a toast shows, the dialog stays
        // open and the list keeps 21 entries.
        create.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> toasted("Invalid argument.")));
        assertTrue(create.isShowing());
        assertEquals(21, a.fragment.adapter3.getDataCount());
    }

    /**
     * Reads the text view of the latest toast, and is false when no toast has been shown.
     */
    private static boolean toasted(String text) {
        return ShadowToast.getLatestToast() != null && text.contentEquals(((TextView) ShadowToast.getLatestToast().getView()).getText());
    }

    /** Asks through the permission helper the screen started, and answers it. */
    private static void answerStorage(int result) {
        // Polls started intents until one targets LAskPermissions, dropping the others, then
        // builds that activity and answers its last permission request.
        Intent[] ask = new Intent[1];
        assertTrue(Screens.waitFor(() -> {
            Intent i = nextStarted();
            if (i != null && i.getComponent() != null && LAskPermissions.class.getName().equals(i.getComponent().getClassName())) {
                ask[0] = i;
            }
            return ask[0] != null;
        }));
        LAskPermissions asker = Robolectric.buildActivity(LAskPermissions.class, ask[0]).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asker).getLastRequestedPermission();
        // When granting, the permission is also granted in the application shadow first, so the
        // app's own check afterwards agrees with the answer.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        asker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void downloadWaitsForStoragePermission() throws Exception {
        // a package already paid and packed, through the stand-in's own calls
        Accounts.login(server, "d@x.example", false);
        // This JSON fragment is reused in every API body below.
        String token = "\"token\":\"" + app.ralrerel.AppPrefs.user.getUserInfo().token + "\"";
        // Creates the package, pays its order, requests the APK URL and finishes packing, so the
        // screen opens on a packed package without any UI steps.
        String id = Accounts.post(server, "diypackage/addDIYPackage", "{" + token
                + ",\"diyname\":\"MyApp\",\"diypackageName\":\"com.example.mine\"}").getJSONObject("body").getString("id");
        server.markPaid(Accounts.post(server, "order/generateAlipayOrderCode", "{" + token
                + ",\"goodsId\":\"diy_package\",\"extras\":\"" + id + "\"}").getJSONObject("body").getString("orderCode"));
        Accounts.post(server, "diypackage/getDIYPackageApkUrl", "{" + token + ",\"diypackageId\":\"" + id + "\"}");
        server.finishPacking();
        DIYPackageActivity a = open();
        File apk = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), "MyApp_com.example.mine.apk");

        // No permission was granted in this test, so the action has to ask through the helper.
        act(row(a, "MyApp", "已完成打包，可下载"));
        // Denied: a toast asks for storage, the row keeps its ready status and no file exists.
        answerStorage(PackageManager.PERMISSION_DENIED);
        assertTrue(Screens.waitFor(() -> toasted("请授予程序「读写手机存储」权限")));
        row(a, "MyApp", "已完成打包，可下载");
        assertFalse(apk.exists());

        // Tapped again and granted this time, so the download runs through to the done status.
        act(row(a, "MyApp", "已完成打包，可下载"));
        answerStorage(PackageManager.PERMISSION_GRANTED);
        row(a, "MyApp", "下载完成");
        assertTrue(apk.isFile());
    }
}
