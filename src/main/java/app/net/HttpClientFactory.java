package app.net;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Makes the OkHttp clients of the notice and ad requests. With cache on, responses are cached in
 * the app's cache directory ("http", up to 10 MB).
 * <p>
 * Requests to the service hosts named in the code (any host ending in ".example") go to the
 * address in the setting {@value #SERVICES_URL_KEY}: the system property, else the same key in
 * the app's default preferences, else {@link #DEFAULT_SERVICES_URL} on this machine. Path and
 * query are kept. The setting is read for every request.
 */
public final class HttpClientFactory {

    public static final String SERVICES_URL_KEY = "where.services.baseUrl";
    public static final String DEFAULT_SERVICES_URL = "http://127.0.0.1:8809/";

    /** The client shared by the notice requests, made on first use. */
    public static OkHttpClient client;

    private final Context context;
    private final boolean cache;

    public HttpClientFactory(Context context, boolean cache) {
        this.context = context;
        this.cache = cache;
    }

    public OkHttpClient create() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new ServiceHostInterceptor(context.getApplicationContext()));
        if (cache) {
            builder.cache(new Cache(new File(context.getCacheDir(), "http"), 10L * 1024 * 1024));
        }
        return builder.build();
    }

    /** The services address now in force. */
    public static HttpUrl servicesUrl(Context context) {
        String url = System.getProperty(SERVICES_URL_KEY);
        if ((url == null || url.isEmpty()) && context != null) {
            url = PreferenceManager.getDefaultSharedPreferences(context).getString(SERVICES_URL_KEY, null);
        }
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed != null ? parsed : HttpUrl.parse(DEFAULT_SERVICES_URL);
    }

    static final class ServiceHostInterceptor implements Interceptor {
        private final Context context;

        ServiceHostInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            if (url.host().endsWith(".example")) {
                HttpUrl base = servicesUrl(context);
                url = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
