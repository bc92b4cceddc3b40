/*
 * Pairs a fragment with its MapFragmentDelegate and forwards map requests to the delegate, turning
 * a RemoteException into the unchecked RuntimeRemoteException.
 */
package maps.wrapper;

import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import app.lifecycle.Delegate;
import app.maps.internal.MapFragmentDelegate;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class FragmentMapWrapper implements Delegate {
    public final MapFragmentDelegate delegate;
    public final Fragment fragment;

    public FragmentMapWrapper(Fragment fragment2, MapFragmentDelegate mapsFragmentDelegate) {
        this.delegate = mapsFragmentDelegate;
        // Only the fragment is null-checked; the delegate is stored as given.
        this.fragment = Objects.requireNonNull(fragment2, "null reference");
    }

    public final void getMapAsync(OnMapReadyCallback onMapReadyCallback) {
        try {
            // The callback crosses to the delegate wrapped in OnMapReadyCallbackStub.
            delegate.getMapAsync(new OnMapReadyCallbackStub(onMapReadyCallback));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
