package app.activity.listeners;

import com.tencent.common.app.activity.RenewalActivity;

import app.ads.listener.AdActionListener;

/**
 * Listens to the renewal screen's ad view: once it has ads to show, the view is made visible.
 */
public final class AdLoadListener implements AdActionListener {

    public final RenewalActivity activity;

    public AdLoadListener(RenewalActivity renewalActivity) {
        activity = renewalActivity;
    }

    @Override
    public final void onAction(String act) {
    }

    @Override
    public final void onIndexChange(int index) {
        if (index > 0) {
            activity.runOnUiThread(new ShowAdRunnable(activity));
        }
    }
}
