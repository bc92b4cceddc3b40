/*
 * Stores an OnMapListener on a subclass of MapListenerBase. It adds no behavior beyond keeping it.
 */
package maps.wrapper;

import app.maps.internal.MapListenerBase;

public final class OnMapListenerStub extends MapListenerBase {
    public final MapWrapper.OnMapListener listener;

    public OnMapListenerStub(MapWrapper.OnMapListener listener) {
        this.listener = listener;
    }

}
