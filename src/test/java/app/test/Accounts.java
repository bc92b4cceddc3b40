package app.test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.model.UserSession;
import app.ralrerel.AppPrefs;
import backend.BackendServer;

/**
 * Test helper: signs an e-mail account in on the backend stand-in and keeps its session the way a
 * login does; with pro, also places a real Alipay order for it and has the stand-in mark it paid,
 * so the app's own sync at the main screen's start brings the Pro time in.
 */
public final class Accounts {
    private Accounts() {
    }

    public static JSONObject post(BackendServer server, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    public static void login(BackendServer server, String email, boolean pro) throws Exception {
        post(server, "user/requestEmailVercode", "{\"emailAddress\":\"" + email + "\"}");
        JSONObject body = post(server, "user/login", "{\"loginType\":\"email\",\"loginName\":\"" + email
                + "\",\"vercode\":\"" + server.issuedCode(email) + "\"}").getJSONObject("body");
        AppPrefs.user.putObject("key_userinfo", body.toJavaObject(UserSession.class));
        if (pro) {
            JSONObject order = post(server, "order/generateAlipayOrderCode", "{\"token\":\"" + body.getString("token")
                    + "\",\"goodsId\":\"pro_30\"}").getJSONObject("body");
            server.markPaid(order.getString("orderCode"));
        }
    }
}
