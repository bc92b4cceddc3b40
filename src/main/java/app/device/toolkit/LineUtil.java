package app.device.toolkit;

public final class LineUtil {

    /**
     * Log tag for messages logged on behalf of this helper.
     */
    public static final String TAG = "LineUtil";

    /**
     * Platform line separator, read once when the class loads.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");


    /**
     * Does nothing with the message.
     */
    public static void log(Object message) {
    }

}
