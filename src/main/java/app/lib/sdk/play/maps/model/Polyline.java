/*
 * Wraps a map polyline's delegate so that removal, equality and hashing each make one remote call
 * on it.
 */
package app.lib.sdk.play.maps.model;

import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.Objects;

import app.maps.model.internal.PolylineDelegate;

/**
 * A polyline drawn on a MapWrapper, held through its remote delegate; every RemoteException is
 * rethrown unchecked as RuntimeRemoteException.
 */
public final class Polyline {
    public final PolylineDelegate delegate;

    public Polyline(PolylineDelegate delegate) {
        // A null delegate fails here at once instead of on first use.
        this.delegate = Objects.requireNonNull(delegate, "null reference");
    }

    /** Takes the polyline off the map. */
    public final void remove() {
        try {
            delegate.remove();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Polyline)) {
            return false;
        }
        try {
            // Equal when both delegates are the same remote polyline, even for different wrapper
            // objects; null or other types give false.
            return delegate.isSameAs(((Polyline) other).delegate);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final int hashCode() {
        try {
            // The polyline's z-index serves as the hash.
            return delegate.getZIndex();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
