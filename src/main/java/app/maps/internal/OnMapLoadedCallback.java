package app.maps.internal;

import android.os.IInterface;

/**
 * Binder type for map-loaded callbacks; it declares no methods itself.
 */
public interface OnMapLoadedCallback extends IInterface {
}
