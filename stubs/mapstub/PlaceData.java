// Stand-in for the map SDKs' search servers (Baidu, AMap, Google Places): shared place data and helpers.
// The places come from a small data file (mapdata/places.json, WGS-84). Its location is a setting: the
// system property "mapstub.places" (a file path); else the class-path resource /mapdata/places.json; else
// stubs/mapdata/places.json under the working directory. Answers are computed from the input: nearest place
// for reverse geocoding, name match for searches, "lat,lng" parsed, and routes interpolated between points.
package mapstub;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class PlaceData {

    /** One place of the data file; lat/lng in WGS-84. */
    public static final class Entry {
        public String name, country, province, city, district, address;
        public double lat, lng;
    }

    private static List<Entry> places;

    private PlaceData() {
    }

    public static synchronized List<Entry> places() {
        if (places == null) {
            List<Entry> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(readData());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    Entry e = new Entry();
                    e.name = o.optString("name");
                    e.country = o.optString("country");
                    e.province = o.optString("province");
                    e.city = o.optString("city");
                    e.district = o.optString("district");
                    e.address = o.optString("address");
                    e.lat = o.getDouble("lat");
                    e.lng = o.getDouble("lng");
                    list.add(e);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    private static String readData() throws Exception {
        String path = System.getProperty("mapstub.places");
        InputStream in = null;
        if (path != null && new File(path).isFile()) {
            in = new FileInputStream(path);
        }
        if (in == null) {
            in = PlaceData.class.getResourceAsStream("/mapdata/places.json");
        }
        if (in == null) {
            File f = new File("stubs/mapdata/places.json");
            if (!f.isFile()) f = new File("/work/main/stubs/mapdata/places.json");
            if (f.isFile()) in = new FileInputStream(f);
        }
        if (in == null) return "[]";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Nearest place to a WGS-84 point, or null with no data. */
    public static Entry nearest(double lat, double lng) {
        Entry best = null;
        double bestD = Double.MAX_VALUE;
        for (Entry e : places()) {
            double d = distance(lat, lng, e.lat, e.lng);
            if (d < bestD) {
                bestD = d;
                best = e;
            }
        }
        return best;
    }

    /** Places whose name, address, district or city contains the keyword (case-insensitive); city filter optional. */
    public static List<Entry> search(String keyword, String city) {
        List<Entry> out = new ArrayList<>();
        if (keyword == null) return out;
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) return out;
        for (Entry e : places()) {
            if (city != null && !city.isEmpty() && !"全国".equals(city)
                    && !e.city.contains(city) && !city.contains(e.city)) {
                continue;
            }
            String hay = (e.name + " " + e.address + " " + e.district + " " + e.city + " " + e.province)
                    .toLowerCase(Locale.ROOT);
            if (hay.contains(k) || k.contains(e.name.toLowerCase(Locale.ROOT))) out.add(e);
        }
        return out;
    }

    /** "lat,lng" (ASCII or full-width comma) to {lat, lng}, or null. */
    public static double[] parseLatLng(String text) {
        if (text == null) return null;
        String[] parts = text.replace('，', ',').split(",");
        if (parts.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000.0;
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Points every ~stepMetres along the straight line from a to b, both ends included: {lat, lng} pairs. */
    public static List<double[]> interpolate(double lat1, double lng1, double lat2, double lng2, double stepMetres) {
        List<double[]> out = new ArrayList<>();
        double d = distance(lat1, lng1, lat2, lng2);
        int n = Math.max(1, (int) Math.ceil(d / stepMetres));
        for (int i = 0; i <= n; i++) {
            double t = (double) i / n;
            out.add(new double[]{lat1 + (lat2 - lat1) * t, lng1 + (lng2 - lng1) * t});
        }
        return out;
    }

    /** Speeds in metres per second by trip mode. */
    public static final double WALK_SPEED = 1.4, BIKE_SPEED = 4.2, DRIVE_SPEED = 11.1;

    /** Delivers a search answer later on the main thread, as the SDKs do. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // Coordinate systems: WGS-84 (data), GCJ-02 (AMap; the Baidu screens as the app uses them).

    private static final double A = 6378245.0, EE = 0.00669342162296594323;

    public static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    public static double[] wgsToGcj(double lat, double lng) {
        if (outOfChina(lat, lng)) return new double[]{lat, lng};
        double dLat = tLat(lng - 105.0, lat - 35.0);
        double dLng = tLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    public static double[] gcjToWgs(double lat, double lng) {
        double[] g = wgsToGcj(lat, lng);
        return new double[]{lat * 2 - g[0], lng * 2 - g[1]};
    }

    private static double tLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double tLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Linear projection shared by the map views: pixels per degree at a zoom level, the camera target at the
     * centre of a width x height view. screen -> {lat, lng} and {lat, lng} -> screen.
     */
    public static double pixelsPerDegree(float zoom) {
        return 256.0 * Math.pow(2.0, zoom) / 360.0;
    }

    public static int[] toScreen(double lat, double lng, double cLat, double cLng, float zoom, int width, int height) {
        double s = pixelsPerDegree(zoom);
        return new int[]{(int) Math.round(width / 2.0 + (lng - cLng) * s), (int) Math.round(height / 2.0 - (lat - cLat) * s)};
    }

    public static double[] fromScreen(int x, int y, double cLat, double cLng, float zoom, int width, int height) {
        double s = pixelsPerDegree(zoom);
        return new double[]{cLat - (y - height / 2.0) / s, cLng + (x - width / 2.0) / s};
    }
}
