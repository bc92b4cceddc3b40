/*
 * Static helpers that share one main-thread Handler and a few static fields. upload creates the
 * Handler on first use, fills a BaseRequest through the shared ApiClient and enqueues the update
 * check. Code 400 re-runs upload after a delay, so checks repeat until another code or a
 * VersionInfo arrives; any other failure code stops them. storeMapToPrefs writes each map entry to
 * AppPrefs according to the runtime type of its value.
 */
package login.network;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.velrinor.common.version.LOverrideActivity;

import java.util.Map;

import api.request.BaseRequest;
import app.api.result.ApiResult;
import app.ralrerel.AppPrefs;
import app.mock.api.ApiClient;
import app.update.api.UpdateApi;
import app.update.model.VersionInfo;
import app.update.ui.UpdateContext;
import kotlin.jvm.internal.Intrinsics;

/**
 * Sends the common request through UpdateApi.checkApkUpdate. When the server returns a
 * VersionInfo, it opens LOverrideActivity with that VersionInfo.
 */
public final class CellInfoUploader {

    /**
     * Created lazily by upload and never cleared. Its delayed runnables keep the Context that was
     * passed to upload.
     */
    public static Handler mainHandler;

    public static String tag;

    /**
     * Holds the last non-null VersionInfo that upload received; each such answer overwrites it.
     */
    public static VersionInfo currentCell;

    /** The APK the update dialog downloaded, installed again on the next tap instead of downloading. */
    public static String downloadedPath;

    public static void upload(Context appContext) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        BaseRequest baseRequest = new BaseRequest();
        ApiClient apiClient = ApiClient.Instance.INSTANCE;
        apiClient.fillRequestInfo(baseRequest);
        apiClient.retrofit.create(UpdateApi.class).checkApkUpdate(baseRequest).enqueue(new ApiClient.ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // Retry after five seconds when the server answers 400
                if (code == 400 && mainHandler != null) {
                    // Posted Runnables carry message code 0, so this drops any retry already
                    // queued before adding a new one. At most one retry waits at a time.
                    mainHandler.removeMessages(0);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CellInfoUploader.upload(appContext);
                        }
                    }, 5000L);
                }
            }

            @Override
            public void onSuccess(ApiResult result, Object obj) {
                VersionInfo appInfo = (VersionInfo) obj;

                if (appInfo != null) {
                    // A valid answer also cancels any pending retry before the update screen is
                    // opened.
                    mainHandler.removeMessages(0);
                    currentCell = appInfo;
                    Context context = appContext;
                    // The update context is passed through a static field, which is set before
                    // startActivity is called.
                    LOverrideActivity.pendingCallback = new UpdateContext(appInfo, context);
                    Intent intent = new Intent(context, LOverrideActivity.class);
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is required when the
                    // Context may not be an Activity, such as an application context.
                    intent.addFlags(268435456);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * A null map writes nothing. Each key becomes a string by concatenation with an empty prefix,
     * so key 5 becomes "5" and a null key becomes "null".
     */
    public static void storeMapToPrefs(AppPrefs prefs, Map map) {    //酱紫可以存来存去
        if (map != null) {
            for (Object entry : map.keySet()) {
                Object obj = map.get(entry);
                StringBuilder prefixBuilder = new StringBuilder();
                prefixBuilder.append("");
                String string = Intrinsics.stringPlus(prefixBuilder.toString(), entry);
                if (obj instanceof Integer) {
                    prefs.putInt2(string, ((Integer) obj).intValue());
                } else if (obj instanceof Long) {
                    prefs.prefs.edit().putLong(string, ((Long) obj).longValue()).apply();
                } else if (obj instanceof Float) {
                    prefs.putFloat2(string, ((Float) obj).floatValue());
                } else if (obj instanceof Boolean) {
                    prefs.putBoolean(string, ((Boolean) obj).booleanValue());
                } else {
                    StringBuilder valueBuilder = new StringBuilder();
                    valueBuilder.append("");
                    valueBuilder.append(obj);
                    prefs.putString2(string, valueBuilder.toString());
                }
            }
        }
    }
}
