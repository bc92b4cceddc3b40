/*
 * Stand-in for the notice server: a small HTTP server on 127.0.0.1 answering POST Notice/getNotices (form
 * fields versionName, versionCode, packageName, deviceId, havereadNotices, flavor, userIdentity, timezone,
 * language) with the JSON array of app.notice.model.Notice that app.notice.NoticeManager reads: the notices
 * a test added, less those whose ids the app sends as already read. The app reaches it through the setting
 * "where.services.baseUrl" (app.net.HttpClientFactory sends the *.example hosts there). With ads set, it
 * answers the ad service's paths too, so both services can share the one address. Written from the app's callers.
 */
package notice;

import ads.AdServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import loopback.LoopbackServer;

public final class NoticeServer extends LoopbackServer {

    /** Also answers the ad service's paths when set. */
    public volatile AdServer ads;

    private final List<JSONObject> notices = new ArrayList<>();
    private final List<Map<String, String>> requests = new ArrayList<>();
    /** Answers 503 to this many requests first (to show the app's retry). */
    private int failures;

    /** Adds a notice: its HTML content is shown in the app; one that needs agreement exits the app when declined. */
    public synchronized NoticeServer addNotice(String id, String title, String content, boolean needAgree) {
        JSONObject n = new JSONObject(true);
        n.put("id", id);
        n.put("title", title);
        n.put("content", content);
        n.put("needAgree", needAgree);
        notices.add(n);
        return this;
    }

    /** The next count requests are answered with 503. */
    public synchronized void failNext(int count) {
        failures = count;
    }

    /** The form fields of every Notice/getNotices request received so far. */
    public synchronized List<Map<String, String>> requests() {
        return new ArrayList<>(requests);
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port). */
    public synchronized NoticeServer start(int port) throws IOException {
        listen(port);
        return this;
    }

    @Override
    protected void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> form = readForm(exchange.getRequestBody());
        String out = null;
        if ("Notice/getNotices".equals(path)) {
            synchronized (this) {
                requests.add(form);
                if (failures > 0) {
                    failures--;
                    byte[] b = "Unavailable".getBytes(java.nio.charset.StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(503, b.length);
                    exchange.getResponseBody().write(b);
                    exchange.close();
                    return;
                }
                List<String> read = null;
                try {
                    read = JSON.parseArray(form.get("havereadNotices"), String.class);
                } catch (RuntimeException ignored) {
                    // "null" or no list: nothing read yet.
                }
                JSONArray list = new JSONArray();
                for (JSONObject n : notices) {
                    if (read == null || !read.contains(n.getString("id"))) {
                        list.add(n);
                    }
                }
                out = JSON.toJSONString(list);
            }
        } else if (ads != null) {
            out = ads.answer(path, form);
        }
        send(exchange, out);
    }
}
