package app.license.gate;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.libraries.places.api.Places;

import app.core.main.application.AppContextProvider;
import app.launch.Clock;
import app.model.UserSession;
import app.ralrerel.AppPrefs;

/**
 * The Pro licence gate. Pro features are allowed only for a logged-in user whose session is of a
 * Pro type (type 0 is an ordinary account) and whose Pro term (proindate, epoch milliseconds) has
 * not run out by the server's time, or by the device's time when that is later.
 */
public final class AppGate {

    private static final String TERMS_URL = "https://docs.example/Terms/zh/Terms.md";

    private AppGate() {
    }

    public static Context getAppContext() {
        return AppContextProvider.getAppContext();
    }

    public static boolean isAllowed() {
        UserSession session = AppPrefs.user.getUserInfo();
        if (session == null || session.type == 0) {
            return false;
        }
        long now = Math.max(Clock.serverTime, System.currentTimeMillis());
        return session.proindate > now;
    }

    /**
     * The logged-in user's key, or null when nobody is logged in.
     */
    public static String getKey() {
        UserSession session = AppPrefs.user.getUserInfo();
        return session == null ? null : session.key;
    }

    /**
     * The logged-in user's token, or null when nobody is logged in.
     */
    public static String getToken() {
        UserSession session = AppPrefs.user.getUserInfo();
        return session == null ? null : session.token;
    }

    public static String getTermsUrl() {
        return TERMS_URL;
    }

    /**
     * Initialises the Places client once with the Maps API key from the manifest meta-data
     * "com.google.android.geo.API_KEY".
     */
    public static void initPlaces(Context context) {
        try {
            if (Places.isInitialized()) {
                return;
            }
            String key = "";
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.getString("com.google.android.geo.API_KEY") != null) {
                key = meta.getString("com.google.android.geo.API_KEY");
            }
            Places.initialize(context.getApplicationContext(), key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
