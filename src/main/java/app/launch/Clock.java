package app.launch;

/**
 * The server's time in epoch milliseconds, as returned with the last user sync; 0 until a sync has
 * answered.
 */
public final class Clock {

    public static long serverTime;

    private Clock() {
    }
}
