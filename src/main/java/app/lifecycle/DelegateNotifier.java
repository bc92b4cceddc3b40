/*
 * Puts a delegate on its fragment, then runs every queued lifecycle action against it in queue
 * order and empties the queue.
 */
package app.lifecycle;

import java.util.Iterator;

public final class DelegateNotifier<T extends Delegate> {
    public final DelegateFragment fragment;

    public final void setDelegate(Delegate delegate) {
        this.fragment.delegate = delegate;
        Iterator<LifecycleAction> iterator = this.fragment.pendingActions.iterator();
        LifecycleAction lifecycleAction;
        while (iterator.hasNext()) {
            lifecycleAction = iterator.next();
            lifecycleAction.onReady(this.fragment.delegate);
        }
        this.fragment.pendingActions.clear();
        // Clearing this makes the next whenReady call clone new state instead of merging into old
        // values.
        this.fragment.savedState = null;
    }

    public DelegateNotifier(DelegateFragment fragment) {
        this.fragment = fragment;
    }
}
