package app.maps.model.internal;

/**
 * Server stub for PolylineDelegate RPC binder.
 */
public abstract class PolylineDelegateStub extends BinderStub implements PolylineDelegate {

    protected PolylineDelegateStub() {
        // Subclasses implement the delegate methods.
        super("com.google.android.gms.maps.model.internal.IPolylineDelegate");
    }
}
