package app.log.core.output;

import android.util.Log;

/**
 * Writes messages to the Android log under the tag "Logger"; a null message is logged as "null".
 */
public final class Logger {

    public static final String TAG = "Logger";

    private Logger() {
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
