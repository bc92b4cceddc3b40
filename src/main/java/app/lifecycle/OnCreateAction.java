/*
 * A queued lifecycle step that calls the map delegate's onCreate with a copy of the saved state.
 * It adds the fragment arguments' "MapOptions" entry when one is present. The copy is written back
 * after the call, so state the delegate stores reaches the held bundle.
 */
package app.lifecycle;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.Objects;

import maps.wrapper.FragmentMapWrapper;
import app.maps.internal.BundleUtil;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class OnCreateAction implements LifecycleAction {
    public final DelegateFragment fragment;
    public final Bundle savedState;

    @Override
    public final int getState() {
        // Ranks between MapCreateAction (0) and InflateAction (2) when trimPendingActions cuts the
        // queue.
        return 1;
    }

    @Override
    public final void onReady(Delegate delegate) {
        FragmentMapWrapper fragmentMapWrapper = (FragmentMapWrapper) this.fragment.delegate;
        Bundle bundle = this.savedState;
        Objects.requireNonNull(fragmentMapWrapper);
        try {
            Bundle bundle2 = new Bundle();
            BundleUtil.copy(bundle, bundle2);
            Bundle delegateFragmentArguments = fragmentMapWrapper.fragment.getArguments();
            // Both null arguments and a missing key are tolerated; in either case onCreate
            // receives only the saved-state copy.
            if (delegateFragmentArguments != null && delegateFragmentArguments.containsKey("MapOptions")) {
                BundleUtil.putParcelable(bundle2, "MapOptions", delegateFragmentArguments.getParcelable("MapOptions"));
            }
            fragmentMapWrapper.delegate.onCreate(bundle2);
            BundleUtil.copy(bundle2, bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public OnCreateAction(DelegateFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.savedState = bundle;
    }
}
