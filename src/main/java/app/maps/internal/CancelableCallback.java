/*
 * Empty binder interface type for animation callbacks, implemented by CancelableCallbackStub.
 */
package app.maps.internal;

import android.os.IInterface;

public interface CancelableCallback extends IInterface {
}
