package app.lifecycle;

import android.os.Bundle;

import java.util.LinkedList;

import maps.wrapper.FragmentMapInitializer;
import maps.wrapper.FragmentMapWrapper;

public abstract class DelegateFragment<T extends Delegate> {

    public final DelegateNotifier<T> notifier = new DelegateNotifier<T>(DelegateFragment.this);
    public T delegate;
    public LinkedList<LifecycleAction> pendingActions;
    public Bundle savedState;

    // Runs the action at once if the delegate exists; otherwise queues it and requests the delegate.
    public final void whenReady(Bundle savedState, LifecycleAction action) {
        if (delegate != null) {
            action.onReady(delegate);
            return;
        }

        if (pendingActions == null) {
            pendingActions = new LinkedList<>();
        }
        pendingActions.add(action);

        // Saved state accumulates: the first bundle is cloned, and later bundles overwrite
        // matching keys.
        if (savedState != null) {
            if (this.savedState == null) {
                this.savedState = (Bundle) savedState.clone();
            } else {
                this.savedState.putAll(savedState);
            }
        }

        // Throws ClassCastException unless the concrete subclass is a FragmentMapInitializer.
        FragmentMapInitializer initializer = (FragmentMapInitializer) this;
        initializer.creator = (DelegateNotifier<FragmentMapWrapper>) (DelegateNotifier) notifier;
        initializer.createMapIfReady();
    }

    // Removes queued actions from the end whose state is at or above the given one.
    public final void trimPendingActions(int state) {
        // pendingActions must be non-null, so whenReady must have queued at least once. Example:
        // ranks 0, 1, 2 trimmed with 2 leaves 0, 1.
        while (!pendingActions.isEmpty() && pendingActions.getLast().getState() >= state) {
            this.pendingActions.removeLast();
        }
    }
}
