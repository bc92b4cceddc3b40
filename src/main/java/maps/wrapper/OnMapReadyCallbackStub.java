/*
 * Carries an OnMapReadyCallback in the internal stub type that FragmentMapWrapper.getMapAsync
 * sends.
 */
package maps.wrapper;


public final class OnMapReadyCallbackStub extends app.maps.internal.OnMapReadyCallbackStub {
    public final OnMapReadyCallback callback;
    public OnMapReadyCallbackStub(OnMapReadyCallback callback) {
        this.callback = callback;
    }

}
