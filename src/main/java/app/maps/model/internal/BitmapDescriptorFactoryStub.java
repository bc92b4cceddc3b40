package app.maps.model.internal;

/**
 * Server stub for BitmapDescriptorFactory RPC binder.
 */
public abstract class BitmapDescriptorFactoryStub extends BinderStub implements BitmapDescriptorFactory2 {

    protected BitmapDescriptorFactoryStub() {
        // Attached with a null descriptor; subclasses implement newBitmapDescriptor.
        super(null);
    }
}
