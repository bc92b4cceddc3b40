/*
 * Empty binder interface type for marker-click callbacks, implemented by
 * OnMarkerClickListenerStub.
 */
package app.maps.internal;

import android.os.IInterface;

public interface OnMarkerClickListener extends IInterface {
}
