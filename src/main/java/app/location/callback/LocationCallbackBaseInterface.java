/*
 * Marker binder interface that LocationCallbackBase implements; it declares no methods.
 */
package app.location.callback;

import android.os.IInterface;

public interface LocationCallbackBaseInterface extends IInterface {
}
