/*
 * Empty binder interface type for map-click callbacks, implemented by OnMapClickListenerStub.
 */
package app.maps.internal;

import android.os.IInterface;

public interface OnMapClickListener extends IInterface {
}
