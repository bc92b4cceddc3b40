/*
 * Holds a MapWrapper.CancelableCallback inside the internal stub type, so animateCamera can hand
 * it to the map delegate.
 */
package maps.wrapper;

import app.maps.internal.CancelableCallbackStub;

public final class CancelableCallbackWrapper extends CancelableCallbackStub {
    public final MapWrapper.CancelableCallback callback;

    public CancelableCallbackWrapper(MapWrapper.CancelableCallback callback) {
        this.callback = callback;
    }
}
