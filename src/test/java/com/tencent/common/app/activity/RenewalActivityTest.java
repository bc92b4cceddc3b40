/*
 * Robolectric tests drive the renewal screen as it is reached from the main screen, against a
 * local backend server started fresh for each test. setUp clears preferences, requests an email
 * code, logs in with the code the server issued and stores the returned session, so every test
 * begins as a logged-in account whose type is 0. Each test opens the screen through the main
 * screen's renewal button and waits for three goods to load. It then clicks pay buttons, menu
 * items and dialogs, and checks the server's orders, the stored account type and AppGate. Checks
 * poll through Screens.waitFor because the screen's network calls finish asynchronously.
 */
package com.tencent.common.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.velrinor.lib.factory.utils.LOverrideActivity;
import com.wenkin.where.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import app.model.UserSession;
import app.ralrerel.AppPrefs;
import app.test.Accounts;
import app.test.BackendUser;
import app.test.Screens;
import app.test.TestPrefs;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RenewalActivityTest {
    /**
     * Created in setUp and stopped in tearDown; tests read its issued codes and orders through
     * issuedCode, lastOrderCode and markPaid, and pay them with markPaid.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Cleared first so no session or setting from an earlier test carries over into this
        // login.
        TestPrefs.clear();
        server = BackendUser.serve();
        // The code must be requested before login, so that issuedCode can return the code the
        // server sent to this address.
        post("user/requestEmailVercode", "{\"emailAddress\":\"t@x.example\"}");
        JSONObject login = post("user/login", "{\"loginType\":\"email\",\"loginName\":\"t@x.example\",\"vercode\":\""
                + server.issuedCode("t@x.example") + "\"}");
        // Stores the login body as the session under key_userinfo, which getUserInfo reads later;
        // the tests expect its type to stay 0 until an order is paid.
        AppPrefs.user.putObject("key_userinfo", login.getJSONObject("body").toJavaObject(UserSession.class));
    }

    @After
    public void tearDown() {
        // Stopped after every test, so the next setUp gets a server with no earlier orders.
        BackendUser.stop(server);
    }

    private JSONObject post(String path, String json) throws Exception {
        // Forwards to Accounts.post with this test's server and returns the parsed reply, whose
        // payload callers read from "body".
        return Accounts.post(server, path, json);
    }

    /** Opened from the main screen's renewal button, as the program joins it. */
    private RenewalActivity open() {
        // setup() takes the activity through create, start and resume, so the button exists and
        // accepts the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.a_main_btn_renewal).performClick();
        // The click only records an intent on the application shadow; the renewal screen is then
        // built from that same intent, so it gets the extras the main screen passed.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RenewalActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RenewalActivity.class, started).setup().get();
    }

    private static boolean shows(View root, String text) {
        // Polls rather than checking once, because the text appears only after asynchronous work.
        return Screens.waitFor(() -> Screens.shows(root, text));
    }

    @Test
    public void goodsAlipayOrderStaysUnpaidUntilPaid() {
        RenewalActivity a = open();
        View root = a.getWindow().getDecorView();
        // A count of 3 means the goods request has finished; later steps pick positions 0 and 1.
        assertTrue(Screens.waitFor(() -> a.goodsAdapter.getDataCount() == 3));
        assertEquals("t@x.example", ((TextView) a.findViewById(R.id.a_renewal_tv_username)).getText().toString());

        // With no goods selected, paying only shows the select-product prompt.
        a.findViewById(R.id.a_renewal_btn_pay_ali).performClick();
        assertTrue(shows(root, a.getString(R.string.a_renewal_please_select_pro)));

        // Calls the adapter's listener directly with a null view and position 0, which selects the
        // first good without laying out the list.
        a.goodsAdapter.itemClickListener.onItemClick(null, 0);
        a.findViewById(R.id.a_renewal_btn_pay_ali).performClick();
        // Order creation is asynchronous; once the server has recorded a code, the dialog must
        // show that same code.
        assertTrue(Screens.waitFor(() -> server.lastOrderCode() != null));
        String code = server.lastOrderCode();
        Dialog alipay = ShadowDialog.getLatestDialog();
        assertTrue(Screens.waitFor(() -> code.contentEquals(((TextView) alipay.findViewById(R.id.d_alipay_tv_ordercode)).getText())));

        // A refresh before payment must leave the account unpaid; idling 3 s lets that refresh
        // finish before type 0 is checked.
        shadowOf(a).clickMenuItem(R.id.action_refresh);
        Screens.idleFor(3_000);
        assertEquals(0, AppPrefs.user.getUserInfo().type);

        // markPaid returns true for a code the server knows; the next refresh should then show the
        // Pro tag and open AppGate.
        assertTrue(server.markPaid(code));
        shadowOf(a).clickMenuItem(R.id.action_refresh);
        assertTrue(Screens.waitFor(() -> a.findViewById(R.id.a_renewal_tv_pro_tag).isShown()));
        assertTrue(app.license.gate.AppGate.isAllowed());
    }

    @Test
    public void googlePlayAnswersUnsupported() {
        RenewalActivity a = open();
        assertTrue(Screens.waitFor(() -> a.goodsAdapter.getDataCount() == 3));
        a.goodsAdapter.itemClickListener.onItemClick(null, 0);
        a.findViewById(R.id.a_renewal_btn_pay_google).performClick();
        View root = a.getWindow().getDecorView();
        // Matched as a substring through containsText, because only part of the message is fixed
        // here.
        assertTrue(Screens.waitFor(() -> containsText(root, "not supported")));
        assertEquals(0, AppPrefs.user.getUserInfo().type);
    }

    /**
     * Searches the view tree depth first for a shown TextView whose text contains part, returning
     * at the first match; views that are not shown never match.
     */
    private static boolean containsText(View v, String part) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(part)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (containsText(((android.view.ViewGroup) v).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tryProIsAskedOfTheServerForAnAccountThatNeverHadIt() {
        RenewalActivity a = open();
        Button tryPro = a.findViewById(R.id.a_renewal_btn_trypro);
        // Waited for, because the trial button is shown only once the account's state has loaded.
        assertTrue(Screens.waitFor(tryPro::isShown));
        tryPro.performClick();
        // the stand-in grants no trial: its answer to this account's request is shown, and no Pro
        assertTrue(shows(a.getWindow().getDecorView(), "Permission Denied."));
        // the button comes back (labelled by the refusal, or by the account refresh if that lands later)
        assertTrue(Screens.waitFor(() -> tryPro.isEnabled()
                && !a.getString(R.string.a_renewal_btn_reload_goods_loading).contentEquals(tryPro.getText())));
        // After the refusal the account keeps type 0 and AppGate stays closed.
        assertEquals(0, AppPrefs.user.getUserInfo().type);
        assertFalse(app.license.gate.AppGate.isAllowed());
    }

    @Test
    public void payPalOrderAsksForTheRemarkThenOpensItsPayPage() throws Exception {
        RenewalActivity a = open();
        assertTrue(Screens.waitFor(() -> a.goodsAdapter.getDataCount() == 3));
        // Position 1 selects the second good, which the dialog prices at ¥15.
        a.goodsAdapter.itemClickListener.onItemClick(null, 1);
        a.findViewById(R.id.a_renewal_btn_pay_paypal).performClick();
        // Taken right after the click; its order code field fills in once the server answers.
        AlertDialog paypal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.waitFor(() -> server.lastOrderCode() != null
                && server.lastOrderCode().contentEquals(((TextView) paypal.findViewById(R.id.d_alipay_tv_ordercode)).getText())));
        String code = server.lastOrderCode();
        assertEquals("¥15", ((TextView) paypal.findViewById(R.id.d_alipay_tv_money)).getText().toString());

        // within 8 s of opening, Pay shows the payment steps instead of the pay page
        paypal.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // A new latest dialog titled Tips means Pay showed the steps rather than starting the pay
        // page.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != paypal
                && Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tips")));
        ShadowDialog.getLatestDialog().dismiss();

        // later, with the code copied for the remark, Pay opens this order's pay page
        paypal.findViewById(R.id.d_alipay_btn_copy_ordercode).performClick();
        // A real-time sleep rather than a looper advance, so the 8 s window counted from the
        // dialog's opening has passed before Pay is pressed again.
        Thread.sleep(8000);
        paypal.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent started;
        // Skips started intents that are not ACTION_VIEW to reach the one that opens the pay page;
        // if the queue runs out, started is null and the check below fails.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && !Intent.ACTION_VIEW.equals(started.getAction()));
        // The page address is the server's base URL plus order/pay with this order's code as
        // orderCode.
        assertEquals(server.baseUrl() + "order/pay?orderCode=" + code, started.getDataString());
        assertEquals(0, AppPrefs.user.getUserInfo().type);

        // its "Resubmit Order" button opens the order-code dialog with this code filled in
        paypal.getButton(Dialog.BUTTON_NEUTRAL).performClick();
        // The order-code dialog holds the code in the view with id d_forget_deviceid_tv_deviceid,
        // which must show this order's code.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.d_forget_deviceid_tv_deviceid) != null
                && code.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.d_forget_deviceid_tv_deviceid)).getText())));

        // 7 s after the pay page opened, the remark reminder shows in a screen of its own, kept across a rotation
        org.robolectric.shadows.ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
        Intent tip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LOverrideActivity.class.getName(), tip.getComponent().getClassName());
        ActivityController<LOverrideActivity> host = Robolectric.buildActivity(LOverrideActivity.class, tip).setup();
        // recreate() stands in for a rotation; the host must survive it and still show the
        // reminder's button text.
        host.recreate();
        assertFalse(host.get().isFinishing());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Okay, I know"));
    }

    @Test
    public void orderCodeResubmittedFromTheMenuActivatesOnlyAPaidOrder() throws Exception {
        RenewalActivity a = open();
        // The order for pro_30 is created straight on the server with the stored token, without
        // going through the goods list.
        String code = post("order/generateAlipayOrderCode", "{\"token\":\"" + AppPrefs.user.getUserInfo().getToken()
                + "\",\"goodsId\":\"pro_30\"}").getJSONObject("body").getString("orderCode");
        shadowOf(a).clickMenuItem(R.id.action_renwal_submit_order);
        AlertDialog resubmit = (AlertDialog) ShadowDialog.getLatestDialog();
        // Submitting with empty fields only shows the order-code hint as a toast.
        resubmit.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals(a.getString(R.string.d_resubmitorder_et_hint_ordercode), ShadowToast.getTextOfLatestToast());

        ((TextView) resubmit.findViewById(R.id.d_forget_deviceid_tv_deviceid)).setText(code);
        ((TextView) resubmit.findViewById(R.id.d_forget_deviceid_tv_ordernum)).setText("2026121612345");
        // The order is still unpaid here, so the server refuses it.
        resubmit.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // unpaid: the server's answer, and the dialog stays for another try
        assertTrue(Screens.waitFor(() -> "订单不存在，或正在激活中".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(resubmit.isShowing());

        // Once the server marks the order paid, the same submit succeeds and the dialog closes.
        assertTrue(server.markPaid(code));
        resubmit.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> !resubmit.isShowing()));
    }

    @Test
    public void goodsThatFailToLoadAreReloaded() throws Exception {
        int closed;
        // Binds a free loopback port and closes it at once, leaving a port that nothing listens
        // on.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        // Set before the screen opens, so its first goods request goes to the closed port and
        // fails.
        System.setProperty("where.api.baseUrl", "http://127.0.0.1:" + closed + "/");
        RenewalActivity a = open();
        TextView reload = a.findViewById(R.id.a_renewal_btn_reload_goods);
        assertTrue(Screens.waitFor(() -> reload.isShown() && reload.isEnabled()
                && a.getString(R.string.a_renewal_btn_reload_goods_load_failed).contentEquals(reload.getText())));
        // The failed load added no goods.
        assertEquals(0, a.goodsAdapter.getDataCount());

        // The working server is restored before the reload, so the retry succeeds and the button
        // hides once three goods arrive.
        System.setProperty("where.api.baseUrl", server.baseUrl());
        reload.performClick();
        assertTrue(Screens.waitFor(() -> a.goodsAdapter.getDataCount() == 3 && reload.getVisibility() == View.GONE));
    }
}
