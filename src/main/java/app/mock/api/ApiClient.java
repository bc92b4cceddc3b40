package app.mock.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import api.request.BaseRequest;
import app.api.result.ApiResult;
import app.main.BaseApplication;
import app.model.UserSession;
import app.ralrerel.AppPrefs;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The app's client for its own backend: one Retrofit over OkHttp with fastjson bodies. Every request
 * body is a {@link BaseRequest} filled by {@link #fillRequestInfo} (device, app and session fields),
 * and every reply is an {@link ApiResult} handed to a {@link ResultCallback} by {@link #dispatchResponse}.
 * <p>
 * The server address is a setting: the system property {@value #BASE_URL_KEY}, else the same key in the
 * app's default preferences, else {@link #DEFAULT_BASE_URL} on this machine. It is read again for
 * every call, so a changed setting takes effect at once.
 */
public final class ApiClient {

    public static final String BASE_URL_KEY = "where.api.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8808/";

    public final Retrofit retrofit;

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new BaseUrlInterceptor())
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(DEFAULT_BASE_URL)
                .client(client)
                // Callbacks run on the main thread, as on a device.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
    }

    /** The base URL now in force, always ending in '/'. */
    public static String baseUrl() {
        String url = System.getProperty(BASE_URL_KEY);
        if ((url == null || url.isEmpty()) && BaseApplication.instance != null) {
            url = PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance).getString(BASE_URL_KEY, null);
        }
        if (url == null || url.isEmpty()) {
            url = DEFAULT_BASE_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** Moves each call from the placeholder base onto the base URL now in force. */
    static final class BaseUrlInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String url = request.url().toString();
            String current = baseUrl();
            if (url.startsWith(DEFAULT_BASE_URL) && !current.equals(DEFAULT_BASE_URL)) {
                HttpUrl moved = HttpUrl.get(current + url.substring(DEFAULT_BASE_URL.length()));
                request = request.newBuilder().url(moved).build();
            }
            return chain.proceed(request);
        }
    }

    /**
     * Fills the shared request fields: device and app facts, locale and time zone, and the signed-in
     * user's id and token. Fields the caller already set (deviceId, timezone) are kept.
     */
    public void fillRequestInfo(BaseRequest request) {
        request.setDeviceModel(Build.MODEL);
        request.setDeviceSdkCode(Build.VERSION.SDK_INT);
        request.setDeviceSdkName(Build.VERSION.RELEASE);
        if (request.getTimezone() == null) {
            request.setTimezone(TimeZone.getDefault().getID());
        }
        request.setLanguage(Locale.getDefault().toString());
        Context context = BaseApplication.instance;
        if (context != null) {
            request.setPackageName(context.getPackageName());
            if (request.getDeviceId() == null) {
                request.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            }
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                request.setVersionCode(String.valueOf(info.versionCode));
                request.setVersionName(info.versionName);
                if (info.signatures != null && info.signatures.length > 0) {
                    request.setSignature(md5(info.signatures[0].toByteArray()));
                }
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    request.setFlavor(appInfo.metaData.getString("flavor"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        UserSession user = AppPrefs.user.getUserInfo();
        if (user != null) {
            request.setUserId(user.getUserId());
            request.setToken(user.getToken());
        }
    }

    public void prepare(BaseRequest request) {
        fillRequestInfo(request);
    }

    public void prepareRequest(BaseRequest request) {
        fillRequestInfo(request);
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Routes one HTTP reply: a body with code 200 goes to onSuccess with its payload; a body with another
     * code goes to onError with that code and message; a failed or empty HTTP reply goes to onError with
     * the HTTP status.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void dispatchResponse(Response<?> response, ResultCallback callback) {
        Object body = response.body();
        if (response.isSuccessful() && body instanceof ApiResult) {
            ApiResult result = (ApiResult) body;
            if (result.isSuccess()) {
                callback.onSuccess(result, result.getBody());
            } else {
                callback.onError(result.getCode(), "" + result.getMessage());
            }
        } else {
            callback.onError(response.code(), "" + response.message());
        }
    }

    /** What a caller does with a decoded reply. Overriding either onError or onFailure is enough. */
    public interface ResultCallback<T> {
        void onSuccess(ApiResult<T> result, T data);

        default void onError(int code, String msg) {
            onFailure(code, msg);
        }

        default void onFailure(int code, String msg) {
        }
    }

    /** A Retrofit callback that dispatches its reply; a call that got no reply is an error -1. */
    public abstract static class ResponseCallback<T> implements Callback<ApiResult<T>>, ResultCallback<T> {
        @Override
        public void onResponse(Call<ApiResult<T>> call, Response<ApiResult<T>> response) {
            dispatchResponse(response, this);
        }

        @Override
        public void onFailure(Call<ApiResult<T>> call, Throwable t) {
            onError(-1, "" + t.getMessage());
        }
    }

    public static final class Holder {
        public static final ApiClient INSTANCE = new ApiClient();
        public static final ApiClient instance = INSTANCE;
    }

    public static final class Instance {
        public static final ApiClient INSTANCE = Holder.INSTANCE;
        public static final ApiClient client = Holder.INSTANCE;
    }
}
