/*
 * Converts between screen points and map coordinates through a ProjectionDelegate. Points cross
 * the call wrapped in ObjectWrapper2, and a RemoteException is rethrown unchecked.
 */
package maps.wrapper;

import android.graphics.Point;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

import app.lifecycle.ObjectWrapper2;
import app.maps.internal.ProjectionDelegate;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class Projection {
    public final ProjectionDelegate delegate;

    public Projection(ProjectionDelegate delegate) {
        this.delegate = delegate;
    }

    public LatLng fromScreenLocation(Point point) {
        try {
            // Unlike toScreenLocation, the point is wrapped and sent without a null check.
            return delegate.fromScreenLocation(new ObjectWrapper2<>(point));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }


    public Point toScreenLocation(LatLng latLng) {
        Objects.requireNonNull(latLng, "null reference");
        try {
            // The returned wrapper is unwrapped and cast; a value that is not a Point fails with
            // ClassCastException.
            return (Point) ObjectWrapper2.unwrap(delegate.toScreenLocation(latLng));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

}
