/*
 * A queued lifecycle step that forwards inflation to the wrapped map delegate. It passes the
 * activity and the GoogleMapOptions stored under "MapOptions" in the arguments bundle. Saved state
 * goes through a fresh bundle, copied in before the remote call and copied back after it, so the
 * delegate's changes reach the held bundle.
 */
package app.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import java.util.Objects;

import maps.wrapper.FragmentMapWrapper;
import app.maps.internal.BundleUtil;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class MapCreateAction implements LifecycleAction {
    public final DelegateFragment fragment;
    public final Activity activity;
    public final Bundle arguments;
    public final Bundle savedState;

    @Override
    public final int getState() {
        // Lowest rank here, so trimPendingActions(0) removes every queued action, since each one
        // has a state of at least 0.
        return 0;
    }

    @Override
    public final void onReady(Delegate delegate) {
        FragmentMapWrapper fragmentMapWrapper = (FragmentMapWrapper) this.fragment.delegate;
        Activity activity = this.activity;
        Bundle bundle = this.arguments;
        Bundle bundle2 = this.savedState;
        Objects.requireNonNull(fragmentMapWrapper);
        // The arguments bundle must be non-null here. A missing key yields null options, which are
        // passed on unchanged.
        GoogleMapOptions createFromAttributes = (GoogleMapOptions) bundle.getParcelable("MapOptions");
        try {
            Bundle bundle3 = new Bundle();
            BundleUtil.copy(bundle2, bundle3);
            fragmentMapWrapper.delegate.onInflate(new ObjectWrapper2(activity), createFromAttributes, bundle3);
            BundleUtil.copy(bundle3, bundle2);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public MapCreateAction(DelegateFragment fragment, Activity activity, Bundle bundle, Bundle bundle2) {
        this.fragment = fragment;
        this.activity = activity;
        this.arguments = bundle;
        this.savedState = bundle2;
    }
}
