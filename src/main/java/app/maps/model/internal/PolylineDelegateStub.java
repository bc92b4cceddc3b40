package app.maps.model.internal;

/**
 * Server stub for PolylineDelegate RPC binder.
 */
public abstract class PolylineDelegateStub extends BinderStub implements PolylineDelegate {

    protected PolylineDelegateStub() {
        // Attached with a null descriptor; subclasses implement the delegate methods.
        super(null);
    }
}
