/*
 * Stores an OnMapClickListener on a subclass of OnPoiClickListenerStub. It adds no behavior beyond
 * keeping it.
 */
package maps.wrapper;

import app.maps.internal.OnPoiClickListenerStub;

public final class OnMapClickStub extends OnPoiClickListenerStub {
    public final MapWrapper.OnMapClickListener listener;

    public OnMapClickStub(MapWrapper.OnMapClickListener listener) {
        this.listener = listener;
    }

}
