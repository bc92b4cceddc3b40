package app.ads.listener;

/**
 * Opens an ad's link (e.g. in the app's own web page). True when it was handled.
 */
public interface AdMarker {
    boolean open(String title, String url);
}
