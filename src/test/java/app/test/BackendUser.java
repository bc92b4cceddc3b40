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
 * Test helper: starts the backend stand-in (the app's base URL pointed at it) and logs a user in
 * by e-mail code. With pro, the user buys Pro by a real order that the stand-in's markPaid pays;
 * the app learns it when MainActivity syncs the user at its start.
 */
public final class BackendUser {
    private BackendUser() {
    }

    public static BackendServer start(boolean pro) throws Exception {
        BackendServer server = new BackendServer().start(0);
        System.setProperty("where.api.baseUrl", server.baseUrl());
        post(server, "user/requestEmailVercode", "{\"emailAddress\":\"u@x.example\"}");
        JSONObject login = post(server, "user/login", "{\"loginType\":\"email\",\"loginName\":\"u@x.example\",\"vercode\":\""
                + server.issuedCode("u@x.example") + "\"}").getJSONObject("body");
        AppPrefs.user.putObject("key_userinfo", login.toJavaObject(UserSession.class));
        if (pro) {
            JSONObject order = post(server, "order/generateAlipayOrderCode",
                    "{\"token\":\"" + login.getString("token") + "\",\"goodsId\":\"pro_30\"}");
            server.markPaid(order.getJSONObject("body").getString("orderCode"));
        }
        return server;
    }

    public static void stop(BackendServer server) {
        server.stop();
        System.clearProperty("where.api.baseUrl");
    }

    private static JSONObject post(BackendServer server, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
