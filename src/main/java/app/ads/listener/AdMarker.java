package app.ads.listener;

/**
 * Declares no methods; implementing it only tags a type.
 */
public interface AdMarker {
}
