/*
 * Empty binder interface type for map-ready callbacks, implemented by OnMapReadyCallbackStub.
 */
package app.maps.internal;

import android.os.IInterface;

public interface OnMapReadyCallback extends IInterface {
}
