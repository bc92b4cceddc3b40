/*
 * A queued lifecycle step with the highest rank here, 5, that calls onResume on the map delegate
 * held by the fragment. It ignores the onReady argument and rethrows remote failures as
 * RuntimeRemoteException.
 */
package app.lifecycle;

import android.os.RemoteException;

import java.util.Objects;

import maps.wrapper.FragmentMapWrapper;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class ResumeAction implements LifecycleAction {
    public final DelegateFragment fragment;

    public ResumeAction(DelegateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getState() {
        return 5;
    }

    @Override
    public final void onReady(Delegate delegate) {
        FragmentMapWrapper fragmentMapWrapper = (FragmentMapWrapper) this.fragment.delegate;
        Objects.requireNonNull(fragmentMapWrapper);
        try {
            fragmentMapWrapper.delegate.onResume();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
