/*
 * Front for a GoogleMapDelegate: each method forwards one call to the delegate and rethrows
 * RemoteException as the unchecked RuntimeRemoteException. UiSettings is built on first request
 * and cached in uiSettings, while a Projection is created anew on every call. The nested listener
 * interfaces declare no methods. CancelableCallback has onCancel and onFinish and is the callback
 * type animateCamera accepts.
 */
package maps.wrapper;

import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.Objects;

import app.maps.internal.GoogleMapDelegate;
import app.lib.sdk.play.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import app.location.parcel.ParcelReader;

public class MapWrapper {
    public final GoogleMapDelegate delegate;
    public UiSettings uiSettings;

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public interface OnCameraChangeListener {}

    public interface OnMapClickListener {}

    public interface OnMapListener {}

    public interface OnPolylineClickListener {}

    public MapWrapper(GoogleMapDelegate delegate) {
        // A null delegate fails here with NullPointerException, not at the first forwarded call.
        this.delegate = Objects.requireNonNull(delegate, "null reference");
    }

    public final void animateCamera(MapDelegateHolder cameraUpdate, int i, CancelableCallback callback) {
        try {
            ParcelReader.checkNotNull(cameraUpdate, "CameraUpdate must not be null.");
            // The update's ObjectWrapper goes to the delegate with duration i. A null callback is
            // passed as null instead of being wrapped.
            delegate.animateCameraWithDuration(cameraUpdate.wrapper, i, callback == null ? null : new CancelableCallbackWrapper(callback));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setMapType2(int i) {
        try {
            delegate.setMapType(i);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final UiSettings getUiSettings2() {
        try {
            // After the first successful fetch, later calls make no remote call. If the fetch
            // throws, nothing is cached and the next call fetches again.
            if (uiSettings == null) {
                uiSettings = new UiSettings(delegate.getUiSettings());
            }
            return uiSettings;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final CameraPosition getCameraPosition2() {
        try {
            return delegate.getCameraPosition();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final Projection getProjection2() {
        try {
            // Each call fetches a fresh projection delegate and wraps it in a new Projection.
            return new Projection(delegate.getProjection());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final Polyline addPolyline(PolylineOptions options) {
        try {
            // The options are checked before the remote call, and the returned delegate is wrapped
            // in a Polyline.
            ParcelReader.checkNotNull(options, "PolylineOptions must not be null");
            return new Polyline(delegate.addPolyline(options));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
