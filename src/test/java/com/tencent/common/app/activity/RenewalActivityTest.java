package com.tencent.common.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wenkin.where.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.model.UserSession;
import app.ralrerel.AppPrefs;
import app.test.Screens;
import app.test.TestPrefs;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RenewalActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestPrefs.clear();
        server = new BackendServer().start(0);
        System.setProperty("where.api.baseUrl", server.baseUrl());
        post("user/requestEmailVercode", "{\"emailAddress\":\"t@x.example\"}");
        JSONObject login = post("user/login", "{\"loginType\":\"email\",\"loginName\":\"t@x.example\",\"vercode\":\""
                + server.issuedCode("t@x.example") + "\"}");
        AppPrefs.user.putObject("key_userinfo", login.getJSONObject("body").toJavaObject(UserSession.class));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("where.api.baseUrl");
    }

    private JSONObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Opened from the main screen's renewal button, as the program joins it. */
    private RenewalActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.a_main_btn_renewal).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RenewalActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RenewalActivity.class, started).setup().get();
    }

    private static boolean shows(View root, String text) {
        return Screens.waitFor(() -> Screens.shows(root, text));
    }

    @Test
    public void goodsAlipayOrderStaysUnpaidUntilPaid() {
        RenewalActivity a = open();
        View root = a.getWindow().getDecorView();
        assertTrue(Screens.waitFor(() -> a.goodsAdapter.getDataCount() == 3));
        assertEquals("t@x.example", ((TextView) a.findViewById(R.id.a_renewal_tv_username)).getText().toString());

        a.findViewById(R.id.a_renewal_btn_pay_ali).performClick();
        assertTrue(shows(root, a.getString(R.string.a_renewal_please_select_pro)));

        a.goodsAdapter.itemClickListener.onItemClick(null, 0);
        a.findViewById(R.id.a_renewal_btn_pay_ali).performClick();
        assertTrue(Screens.waitFor(() -> server.lastOrderCode() != null));
        String code = server.lastOrderCode();
        Dialog alipay = ShadowDialog.getLatestDialog();
        assertTrue(Screens.waitFor(() -> code.contentEquals(((TextView) alipay.findViewById(R.id.d_alipay_tv_ordercode)).getText())));

        shadowOf(a).clickMenuItem(R.id.action_refresh);
        Screens.waitFor(() -> false);
        assertEquals(0, AppPrefs.user.getUserInfo().type);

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
        assertTrue(Screens.waitFor(() -> containsText(root, "not supported")));
        assertEquals(0, AppPrefs.user.getUserInfo().type);
    }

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
}
