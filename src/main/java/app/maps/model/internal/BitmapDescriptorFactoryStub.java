package app.maps.model.internal;

/**
 * Server stub for BitmapDescriptorFactory RPC binder.
 */
public abstract class BitmapDescriptorFactoryStub extends BinderStub implements BitmapDescriptorFactory2 {

    protected BitmapDescriptorFactoryStub() {
        // Subclasses implement newBitmapDescriptor.
        super("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }
}
