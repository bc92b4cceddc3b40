/*
 * Builds the map delegate for a fragment once both the host activity and a delegate notifier are
 * known. createMapIfReady does nothing until activity and creator are set and no delegate exists
 * yet. It then initializes the maps runtime, creates a MapFragmentDelegate for the activity and
 * passes it, wrapped with the fragment in a FragmentMapWrapper, to creator. OnMapReadyCallbacks
 * held in pendingCallbacks are then handed to the new wrapper.
 */
package maps.wrapper;

import android.app.Activity;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import app.lifecycle.DelegateFragment;
import app.lifecycle.DelegateNotifier;
import app.lifecycle.ObjectWrapper2;
import app.maps.internal.MapCreatorDelegate;
import app.maps.internal.MapFragmentDelegate;
import app.maps.internal.MapsInitializer;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class FragmentMapInitializer extends DelegateFragment<FragmentMapWrapper> {
    public final Fragment fragment;
    public DelegateNotifier<FragmentMapWrapper> creator;
    public Activity activity;
    /**
     * Callbacks waiting for a delegate; this class drains and clears them only after a delegate
     * has been handed to creator.
     */
    public final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();

    public FragmentMapInitializer(Fragment fragment) {
        this.fragment = fragment;
    }


    public final void createMapIfReady() {
        if (activity != null && creator != null && delegate == null) {
            try {
                String tag = MapsInitializer.TAG;
                // Initialization runs under the MapsInitializer class lock, so two initializers
                // cannot run it at the same time.
                synchronized (MapsInitializer.class) {
                    MapsInitializer.initialize(activity, null, null);
                }
                MapCreatorDelegate mapCreator = MapsInitializer.getMapCreator(activity, null);
                MapFragmentDelegate fragmentDelegate = mapCreator.createMapFragmentDelegate(new ObjectWrapper2<>(activity));
                // A null delegate ends the attempt without changing creator or pendingCallbacks,
                // so a later call can try again.
                if (fragmentDelegate == null) {
                    return;
                }
                creator.setDelegate(new FragmentMapWrapper(fragment, fragmentDelegate));
                if (!pendingCallbacks.isEmpty()) {
                    for (OnMapReadyCallback callback : pendingCallbacks) {
                        this.delegate.getMapAsync(callback);
                    }
                    // Clearing after replay keeps a later call from delivering the same callbacks
                    // twice.
                    pendingCallbacks.clear();
                }
            } catch (RemoteException e) {
                // Binder failures surface as the unchecked RuntimeRemoteException.
                throw new RuntimeRemoteException(e);
            } catch (GooglePlayServicesNotAvailableException e) {
                // Without the maps service no delegate is created.
            }
        }
    }
}
