/*
 * A queued lifecycle step that builds the map's view through the wrapped map delegate and makes it
 * the only child of a frame layout. onReady ignores its argument and reads the delegate from the
 * fragment, casting it to FragmentMapWrapper. Saved state is copied into a fresh bundle before the
 * remote call and copied back after it, so anything the delegate writes reaches the held bundle.
 */
package app.lifecycle;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Objects;

import maps.wrapper.FragmentMapWrapper;
import app.maps.internal.BundleUtil;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class InflateAction implements LifecycleAction {
    public final DelegateFragment fragment;
    public final FrameLayout layout;
    public final LayoutInflater inflater;
    public final ViewGroup parent;
    public final Bundle savedState;

    @Override
    public final int getState() {
        // Ranks after OnCreateAction (1) and before StartAction (4). A trimPendingActions(2) call
        // drops this action and any higher-ranked actions at the end of the queue.
        return 2;
    }

    @Override
    public final void onReady(Delegate delegate) {
        // Clearing first keeps a repeated run from stacking a second map view in the layout.
        this.layout.removeAllViews();
        ObjectWrapper createView;
        FrameLayout frameLayout = this.layout;
        FragmentMapWrapper fragmentMapWrapper = (FragmentMapWrapper) this.fragment.delegate;
        LayoutInflater layoutInflater = this.inflater;
        ViewGroup viewGroup = this.parent;
        Bundle bundle = this.savedState;
        Objects.requireNonNull(fragmentMapWrapper);
        try {
            Bundle bundle2 = new Bundle();
            BundleUtil.copy(bundle, bundle2);
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            // StrictMode is relaxed only for the remote view creation. The finally block restores
            // the caller's policy even when onCreateView throws.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
            try {
                createView = fragmentMapWrapper.delegate.onCreateView(new ObjectWrapper2(layoutInflater), new ObjectWrapper2(viewGroup), bundle2);
            } finally {
                StrictMode.setThreadPolicy(threadPolicy);
            }
            BundleUtil.copy(bundle2, bundle);
        } catch (RemoteException e) {
            // Remote failures become an unchecked RuntimeRemoteException, so callers have no
            // checked exception to handle.
            throw new RuntimeRemoteException(e);
        }
        // The view is added only after the state copy-back, and only if no exception was thrown
        // above.
        frameLayout.addView((View) ObjectWrapper2.unwrap(createView));
    }

    public InflateAction(DelegateFragment fragment, FrameLayout frameLayout, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.fragment = fragment;
        this.layout = frameLayout;
        this.inflater = layoutInflater;
        this.parent = viewGroup;
        this.savedState = bundle;
    }
}
