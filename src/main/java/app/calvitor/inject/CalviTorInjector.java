package app.calvitor.inject;

/**
 * State of the root-mode environment installed under /data/calvitor/. Code that installs or
 * removes it locks this class; installed says whether it is in place.
 */
public final class CalviTorInjector {
    public static boolean installed;

    private CalviTorInjector() {
    }
}
