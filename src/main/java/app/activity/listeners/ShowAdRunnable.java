/*
 * Makes the activity's ad text view visible when run and changes nothing else.
 */
package app.activity.listeners;

import com.velrinor.lib.ads.widget.AdTextView;
import com.tencent.common.app.activity.RenewalActivity;
import com.wenkin.where.R;

import kotlin.jvm.internal.Intrinsics;

public final class ShowAdRunnable implements Runnable {

    public final RenewalActivity activity;

    public ShowAdRunnable(RenewalActivity renewalActivity) {
        activity = renewalActivity;
    }

    @Override
    public final void run() {
        // The cast expects a_renewal_adtv to be an AdTextView; setVisibility(0) is View.VISIBLE.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ((AdTextView) activity.findViewById(R.id.a_renewal_adtv)).setVisibility(0);
    }
}
