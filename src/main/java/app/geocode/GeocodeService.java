package app.geocode;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

import app.geocode.model.HttpResult;
import app.model.Place2;
import okhttp3.Request;

/**
 * Reverse geocoding over the maps web service (geocode/json?latlng=lat,lng). The service's
 * address is a setting: {@link #baseUrl}, from the system property "geocode.base_url" (by default
 * a server on this machine). Results and errors are delivered on the main thread.
 */
public class GeocodeService {

    public interface GeocodeListener {
        void onResult(Place2 place);

        void onError(String error);
    }

    /** Base address of the maps web service, ending in '/'. */
    public static String baseUrl = System.getProperty("geocode.base_url", "http://127.0.0.1:18089/");
    /** API key sent with each request. */
    public static String apiKey = System.getProperty("geocode.key", "");

    public final ClientHolder holder = new ClientHolder();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void reverseGeocode(final double latitude, final double longitude, final GeocodeListener listener) {
        String url = baseUrl + "maps/api/geocode/json?latlng=" + latitude + "," + longitude
                + "&language=" + Locale.getDefault().getLanguage() + "&key=" + apiKey;
        Request request = new Request.Builder().url(url).get().build();
        holder.client.newCall(request).enqueue(new JsonResponseCallback(holder, new ClientHolder.ResultListener() {
            @Override
            public void onSuccess(HttpResult result) {
                final Place2 place = toPlace(result, latitude, longitude);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (place == null) {
                            listener.onError("ZERO_RESULTS");
                        } else {
                            listener.onResult(place);
                        }
                    }
                });
            }

            @Override
            public void onError(final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(message);
                    }
                });
            }
        }));
    }

    /**
     * The first result as a place at the asked point: formatted address, country and locality
     * (or the first administrative area) from its address components.
     */
    static Place2 toPlace(HttpResult result, double latitude, double longitude) {
        JSONArray results = result.body.optJSONArray("results");
        if (results == null || results.length() == 0) {
            return null;
        }
        JSONObject first = results.optJSONObject(0);
        String address = first.optString("formatted_address", "");
        String country = "";
        String city = "";
        String area = "";
        JSONArray components = first.optJSONArray("address_components");
        for (int i = 0; components != null && i < components.length(); i++) {
            JSONObject c = components.optJSONObject(i);
            JSONArray types = c.optJSONArray("types");
            for (int j = 0; types != null && j < types.length(); j++) {
                String type = types.optString(j);
                if ("country".equals(type)) {
                    country = c.optString("long_name");
                } else if ("locality".equals(type)) {
                    city = c.optString("long_name");
                } else if ("administrative_area_level_1".equals(type)) {
                    area = c.optString("long_name");
                }
            }
        }
        if (city.isEmpty()) {
            city = area;
        }
        return new Place2(null, country, city, address, latitude, longitude);
    }
}
