/*
 * Stores an OnCameraChangeListener on a subclass of OnMapClickListenerStub. It adds no behavior
 * beyond keeping the listener.
 */
package maps.wrapper;

import app.maps.internal.OnMapClickListenerStub;

public final class OnCameraChangeStub extends OnMapClickListenerStub {
    public final MapWrapper.OnCameraChangeListener listener;

    public OnCameraChangeStub(MapWrapper.OnCameraChangeListener listener) {
        this.listener = listener;
    }

}
