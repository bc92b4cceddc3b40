/*
 * Stand-in for the ad service: a plain HTTP server on 127.0.0.1 answering POST Ads/getAds (form fields
 * showder, adType, ...) with the JSON array of app.ads.model.AdConfig the ad views read, holding only the
 * ads a test puts in for a slot (showder). The app reaches it through the setting "where.services.baseUrl"
 * (app.net.HttpClientFactory sends the *.example hosts there). Written from the app's callers.
 */
package ads;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdServer {

    private final Map<String, JSONArray> ads = new LinkedHashMap<>();
    private final List<Map<String, String>> requests = new ArrayList<>();
    private HttpServer server;

    /** Adds one ad source for a slot: comma-separated texts and urls, each shown intervalTime ms. */
    public synchronized AdServer addAd(String showder, String texts, String urls, long intervalTime) {
        JSONObject c = new JSONObject(true);
        c.put("provider", "stand-in");
        c.put("shower", showder);
        c.put("texts", texts);
        c.put("urls", urls);
        c.put("intervalTime", intervalTime);
        c.put("isAvailable", true);
        c.put("isRandom", false);
        c.put("weight", 1);
        c.put("createTime", System.currentTimeMillis());
        ads.computeIfAbsent(showder, k -> new JSONArray()).add(c);
        return this;
    }

    /** The form fields of every request received so far. */
    public synchronized List<Map<String, String>> requests() {
        return new ArrayList<>(requests);
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port). */
    public synchronized AdServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** e.g. http://127.0.0.1:8809/ : the value for the app's "where.services.baseUrl" setting. */
    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The JSON answer for a path, or null when the path is not the ad service's. */
    public synchronized String answer(String path, Map<String, String> form) {
        if (!"Ads/getAds".equals(path)) {
            return null;
        }
        requests.add(form);
        JSONArray list = ads.get(form.get("showder"));
        return JSON.toJSONString(list == null ? new JSONArray() : list);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        String out = answer(path, readForm(exchange.getRequestBody()));
        send(exchange, out);
    }

    /** Sends a JSON answer, or 404 for null. */
    public static void send(HttpExchange exchange, String out) throws IOException {
        byte[] bytes = (out == null ? "Not found" : out).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", out == null ? "text/plain; charset=UTF-8" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Reads an application/x-www-form-urlencoded body. */
    public static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return form;
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }
}
