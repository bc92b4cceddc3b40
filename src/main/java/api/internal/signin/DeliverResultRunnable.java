/*
 * Runnable that hands a holder's listener to a notifier, reading the listener only when run
 * executes. If the listener is null at that point, onNotifyFailed is called instead. A
 * RuntimeException from notifyListener also triggers onNotifyFailed and is then rethrown, so both
 * the notifier and the caller see the failure.
 */
package api.internal.signin;

public final class DeliverResultRunnable implements Runnable {
    public final ListenerHolder.Notifier callback;
    public final ListenerHolder source;

    public DeliverResultRunnable(ListenerHolder ListenerHolder, ListenerHolder.Notifier notifier) {
        this.source = ListenerHolder;
        this.callback = notifier;
    }

    @Override
    public final void run() {
        ListenerHolder holder = this.source;
        ListenerHolder.Notifier notifier = this.callback;
        Object listener = holder.listener;
        if (listener == null) {
            notifier.onNotifyFailed();
        } else {
            try {
                notifier.notifyListener(listener);
            } catch (RuntimeException e) {
                notifier.onNotifyFailed();
                throw e;
            }
        }
    }
}
