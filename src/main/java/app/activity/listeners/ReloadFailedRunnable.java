/*
 * Marks a goods list load as failed, like ReloadErrorRunnable, but for a failure reported as a
 * plain string instead of a throwable. The reload button gets the failure label and becomes
 * visible, then the message appears as a long snackbar on the given view.
 */
package app.activity.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.common.app.activity.RenewalActivity;
import com.wenkin.where.R;

import kotlin.jvm.internal.Intrinsics;

public final class ReloadFailedRunnable implements Runnable {

    public final RenewalActivity activity;
    public final View enableView;
    public final String msg;

    public ReloadFailedRunnable(RenewalActivity renewalActivity, View view, String str) {
        this.activity = renewalActivity;
        this.enableView = view;
        this.msg = str;
    }

    @Override
    public final void run() {
        RenewalActivity activity = this.activity;
        View enableView = this.enableView;
        String msg = this.msg;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(enableView, "$enableView");
        // msg must be non-null, so callers pass a string even when there is nothing to say; an
        // empty string gives an empty snackbar.
        Intrinsics.checkNotNullParameter(msg, "$msg");
        ((TextView) activity.findViewById(R.id.a_renewal_btn_reload_goods)).setText(R.string.a_renewal_btn_reload_goods_load_failed);
        ((TextView) activity.findViewById(R.id.a_renewal_btn_reload_goods)).setVisibility(0);
        Snackbar.make(enableView, Intrinsics.stringPlus("", msg), 0).show();
    }
}
