// Stand-in for the maps web service (Google-style geocoding and directions JSON) that the Google pickers
// call: a small HTTP server on loopback answering from the stand-in's place data. Start it with
// MapsWebServer.start(port) (0 picks a free port) and point the app's setting at baseUrl()
// (app.geocode.GeocodeService.baseUrl, or the system property "geocode.base_url" before the app loads).
//   GET /maps/api/geocode/json?latlng=LAT,LNG      nearest place within 50 km, else ZERO_RESULTS
//   GET /maps/api/directions/json?origin=LAT,LNG&destination=LAT,LNG&mode=walking|bicycling|driving
//       one route: straight line interpolated every ~50 m, distance and duration from the mode's speed
// A request whose key is "invalid" gets REQUEST_DENIED ("unauthorized").
package mapstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves geocode and directions JSON on loopback, answered from PlaceData. The one server is
 * static: a second start returns the running port and ignores its argument, and baseUrl is null
 * until start has run.
 */
public final class MapsWebServer {
    private static HttpServer server;

    private MapsWebServer() {
    }

    public static synchronized int start(int port) throws IOException {
        if (server != null) return server.getAddress().getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/maps/api/geocode/json", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answer(ex, geocode(query(ex)));
            }
        });
        server.createContext("/maps/api/directions/json", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answer(ex, directions(query(ex)));
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> out = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return out;
        for (String part : q.split("&")) {
            int i = part.indexOf('=');
            if (i > 0) out.put(URLDecoder.decode(part.substring(0, i), "UTF-8"),
                    URLDecoder.decode(part.substring(i + 1), "UTF-8"));
        }
        return out;
    }

    private static void answer(HttpExchange ex, JSONObject json) throws IOException {
        byte[] body = json.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static JSONObject status(String status, String message) {
        JSONObject o = new JSONObject();
        try {
            o.put("status", status);
            if (message != null) o.put("error_message", message);
            o.put("results", new JSONArray());
            o.put("routes", new JSONArray());
        } catch (Exception ignored) {
        }
        return o;
    }

    private static JSONObject latLng(double lat, double lng) throws Exception {
        return new JSONObject().put("lat", lat).put("lng", lng);
    }

    private static JSONObject component(String name, String type) throws Exception {
        return new JSONObject().put("long_name", name).put("short_name", name).put("types", new JSONArray().put(type));
    }

    static JSONObject geocode(Map<String, String> q) {
        try {
            // The real service also denies a request that has no key. Here only the key "invalid"
            // is denied, and a request without a key is answered.
            if ("invalid".equals(q.get("key"))) return status("REQUEST_DENIED", "unauthorized: the API key is invalid");
            double[] p = PlaceData.parseLatLng(q.get("latlng"));
            if (p == null) return status("INVALID_REQUEST", "latlng must be LAT,LNG");
            PlaceData.Entry e = PlaceData.nearest(p[0], p[1]);
            // The real reverse geocoder usually returns several results. This one gives at most
            // one, the nearest place, and nothing when that place is beyond 50 km.
            if (e == null || PlaceData.distance(p[0], p[1], e.lat, e.lng) > 50000) return status("ZERO_RESULTS", null);
            JSONObject r = new JSONObject();
            r.put("formatted_address", e.address + ", " + e.district + ", " + e.city + ", " + e.country);
            r.put("place_id", Integer.toHexString((e.name + e.lat + e.lng).hashCode()));
            r.put("address_components", new JSONArray()
                    .put(component(e.address, "route"))
                    .put(component(e.district, "sublocality"))
                    .put(component(e.city, "locality"))
                    .put(component(e.province, "administrative_area_level_1"))
                    .put(component(e.country, "country")));
            r.put("geometry", new JSONObject().put("location", latLng(e.lat, e.lng)));
            return new JSONObject().put("status", "OK").put("results", new JSONArray().put(r));
        } catch (Exception ex) {
            return status("UNKNOWN_ERROR", ex.toString());
        }
    }

    static JSONObject directions(Map<String, String> q) {
        try {
            if ("invalid".equals(q.get("key"))) return status("REQUEST_DENIED", "unauthorized: the API key is invalid");
            double[] a = PlaceData.parseLatLng(q.get("origin"));
            double[] b = PlaceData.parseLatLng(q.get("destination"));
            if (a == null || b == null) return status("INVALID_REQUEST", "origin and destination must be LAT,LNG");
            String mode = q.get("mode") == null ? "driving" : q.get("mode");
            double speed = "walking".equals(mode) ? PlaceData.WALK_SPEED
                    : "bicycling".equals(mode) ? PlaceData.BIKE_SPEED : PlaceData.DRIVE_SPEED;
            double d = PlaceData.distance(a[0], a[1], b[0], b[1]);
            // Real directions follow roads and give encoded polylines and instructions. Here the
            // route is a straight line cut into steps of about 50 m, with no polyline.
            List<double[]> pts = PlaceData.interpolate(a[0], a[1], b[0], b[1], 50);
            JSONArray steps = new JSONArray();
            for (int i = 1; i < pts.size(); i++) {
                double[] s = pts.get(i - 1), t = pts.get(i);
                double sd = PlaceData.distance(s[0], s[1], t[0], t[1]);
                steps.put(new JSONObject()
                        .put("start_location", latLng(s[0], s[1]))
                        .put("end_location", latLng(t[0], t[1]))
                        .put("distance", new JSONObject().put("value", Math.round(sd)))
                        .put("duration", new JSONObject().put("value", Math.round(sd / speed))));
            }
            JSONObject leg = new JSONObject()
                    .put("distance", new JSONObject().put("value", Math.round(d)).put("text", Math.round(d) + " m"))
                    .put("duration", new JSONObject().put("value", Math.round(d / speed)).put("text", Math.round(d / speed) + " s"))
                    .put("start_location", latLng(a[0], a[1]))
                    .put("end_location", latLng(b[0], b[1]))
                    .put("steps", steps);
            JSONObject route = new JSONObject().put("summary", mode).put("legs", new JSONArray().put(leg));
            return new JSONObject().put("status", "OK").put("routes", new JSONArray().put(route));
        } catch (Exception ex) {
            return status("UNKNOWN_ERROR", ex.toString());
        }
    }
}
