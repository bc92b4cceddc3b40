/*
 * A queued lifecycle step, rank 4, that calls onStart on the map delegate held by the fragment.
 * Because 4 is below ResumeAction's 5, trimPendingActions(5) drops a trailing resume but stops at
 * a start.
 */
package app.lifecycle;

import android.os.RemoteException;

import java.util.Objects;

import maps.wrapper.FragmentMapWrapper;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class StartAction implements LifecycleAction {
    public final DelegateFragment fragment;

    public StartAction(DelegateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getState() {
        return 4;
    }

    @Override
    public final void onReady(Delegate delegate) {
        FragmentMapWrapper fragmentMapWrapper = (FragmentMapWrapper) this.fragment.delegate;
        Objects.requireNonNull(fragmentMapWrapper);
        try {
            fragmentMapWrapper.delegate.onStart();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
