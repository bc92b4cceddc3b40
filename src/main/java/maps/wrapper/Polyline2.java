/*
 * Stores an OnPolylineClickListener on a subclass of OnMarkerClickListenerStub. It adds no
 * behavior beyond keeping it.
 */
package maps.wrapper;

import app.maps.internal.OnMarkerClickListenerStub;

public final class Polyline2 extends OnMarkerClickListenerStub {
    public final MapWrapper.OnPolylineClickListener listener;

    public Polyline2(MapWrapper.OnPolylineClickListener listener) {
        this.listener = listener;
    }
}
