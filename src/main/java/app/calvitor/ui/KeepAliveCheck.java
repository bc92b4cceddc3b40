package app.calvitor.ui;

import fakelocation.manager.MockLocationManager;

/**
 * The location tab's keep-alive hint, as KeepAliveHintRunnable gives it on the route tab: while
 * the place is mocked and the system may still stop the app in the background, a dialog offers
 * the system setting that lifts the limit.
 */
public class KeepAliveCheck implements Runnable {
    public final CalviTorFragment fragment;

    public KeepAliveCheck(CalviTorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded() || !MockLocationManager.Holder.INSTANCE.isProviderEnabled()) {
            return;
        }
        KeepAliveHintRunnable.showIfLimited(fragment.context);
    }
}
