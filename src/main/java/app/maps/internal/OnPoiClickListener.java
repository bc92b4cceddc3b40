/*
 * Empty binder interface type for point-of-interest clicks, implemented by OnPoiClickListenerStub.
 */
package app.maps.internal;

import android.os.IInterface;

public interface OnPoiClickListener extends IInterface {
}
