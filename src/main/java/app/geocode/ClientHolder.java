package app.geocode;

import java.util.concurrent.TimeUnit;

import app.geocode.model.HttpResult;
import okhttp3.OkHttpClient;

/**
 * Holds the HTTP client of the maps web service (geocoding and directions).
 */
public class ClientHolder {

    public interface ResultListener {
        void onSuccess(HttpResult result);

        void onError(String message);
    }

    public final OkHttpClient client;

    public ClientHolder() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }
}
