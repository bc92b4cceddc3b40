/*
 * Marks a goods list load as failed after an exception. The reload button gets the failure label
 * and is made visible, and the throwable's message is shown as a long snackbar on the given view.
 */
package app.activity.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.common.app.activity.RenewalActivity;
import com.wenkin.where.R;

import kotlin.jvm.internal.Intrinsics;

public final class ReloadErrorRunnable implements Runnable {

    public final RenewalActivity activity;
    public final View enableView;
    public final Throwable errors;

    public ReloadErrorRunnable(RenewalActivity renewalActivity, View view, Throwable value) {
        this.activity = renewalActivity;
        this.enableView = view;
        this.errors = value;
    }

    @Override
    public final void run() {
        RenewalActivity activity = this.activity;
        View enableView = this.enableView;
        Throwable ableErrors = this.errors;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Only the activity and view are checked here; the throwable is used as given.
        Intrinsics.checkNotNullParameter(enableView, "$enableView");
        ((TextView) activity.findViewById(R.id.a_renewal_btn_reload_goods)).setText(R.string.a_renewal_btn_reload_goods_load_failed);
        ((TextView) activity.findViewById(R.id.a_renewal_btn_reload_goods)).setVisibility(0);
        // stringPlus turns a null message into the text "null", so an exception without a message
        // still produces a snackbar.
        Snackbar.make(enableView, Intrinsics.stringPlus("", ableErrors.getMessage()), 0).show();
    }
}
