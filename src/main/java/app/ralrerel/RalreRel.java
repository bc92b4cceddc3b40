package app.ralrerel;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wenkin.where.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Moves the app's data in and out: share codes ({"header": Header, "data": {key: value}} as JSON,
 * gzip-compressed, Base64-encoded) and the export/import tasks, which are posted to {@link #handler}
 * (the main looper, so a task's callback may touch views).
 */
public class RalreRel {

    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Result of an export (onSuccess) or import (onFinished) task; onError carries the message. */
    public interface Callback2 {
        default void onSuccess() {
        }

        default void onFinished() {
        }

        void onError(String message);
    }

    /** What a share code or export file says about the app that wrote it. */
    public static class Header {
        public String packageName;
        public int versionCode;
        public String versionName;
        public long time;

        public Header init(Context context) {
            packageName = context.getPackageName();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                versionCode = info.versionCode;
                versionName = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            time = System.currentTimeMillis();
            return this;
        }
    }

    /** Whether files may be written (WRITE_EXTERNAL_STORAGE granted). */
    public boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether files may be read (READ_EXTERNAL_STORAGE granted). */
    public boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads the value under data.key of a share code (Base64 of the gzip of the JSON). A code that
     * does not decode throws an Exception whose message is the "could not parse" hint; a code
     * without that key gives null.
     */
    public static <T> T decodeScode(Context context, String key, String scode, Class<T> clazz) throws Exception {
        try {
            byte[] zipped = Base64.decode(scode, Base64.DEFAULT);
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(zipped));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = gzip.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                gzip.close();
            }
            JSONObject root = JSON.parseObject(new String(bytes.toByteArray()));
            JSONObject data = root == null ? null : root.getJSONObject("data");
            if (data == null) {
                return null;
            }
            return data.getObject(key, clazz);
        } catch (IOException | RuntimeException e) {
            throw new Exception(context.getString(R.string.d_address_import_i_hint_data_parse_failed), e);
        }
    }

    /** The share-code form of a JSON text (gzip, then Base64): what decodeScode reads. */
    public static String encodeScode(String json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        try {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        } finally {
            // close writes the gzip trailer, so it comes before toByteArray.
            gzip.close();
        }
        return new String(Base64.encode(bytes.toByteArray(), Base64.DEFAULT), StandardCharsets.US_ASCII);
    }

    /**
     * The SharedPreferences file a part of an export file is kept in: the part's name is the
     * file's name (address, wifis, alone, antidetect, hideroot, settings). The route part is the
     * JSON document of RouteStore.routePrefs instead.
     */
    public static SharedPreferences prefsOf(String part) {
        switch (part) {
            case "address":
                return AppPrefs.locationPrefs.prefs;
            case "wifis":
                return AppPrefs.wifiPrefs.prefs;
            case "alone":
                return AppPrefs.aloneMockPrefs.prefs;
            case "antidetect":
                return AppPrefs.antiDetectPrefs.prefs;
            case "hideroot":
                return AppPrefs.hideRootPrefs.prefs;
            case "settings":
                return AppPrefs.settings.prefs;
            default:
                return null;
        }
    }
}
