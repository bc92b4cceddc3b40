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

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import loopback.LoopbackServer;

public final class AdServer extends LoopbackServer {

    private final Map<String, JSONArray> ads = new LinkedHashMap<>();
    private final List<Map<String, String>> requests = new ArrayList<>();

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
        listen(port);
        return this;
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

    @Override
    protected void handle(HttpExchange exchange, String path) throws IOException {
        String out = answer(path, readForm(exchange.getRequestBody()));
        send(exchange, out);
    }
}
