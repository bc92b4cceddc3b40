package maps.wrapper;

import app.lib.sdk.play.maps.internal.OnMapReadyCallbackStub3;

/**
 * Built by FragmentMapWrapper.getMapAsync to carry the caller's ready callback.
 */
public final class OnMapReadyCallbackStub extends OnMapReadyCallbackStub3 {
    public final OnMapReadyCallback callback;
    public OnMapReadyCallbackStub(OnMapReadyCallback callback) {
        this.callback = callback;
    }

}
