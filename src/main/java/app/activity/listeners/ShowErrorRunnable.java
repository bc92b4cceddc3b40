/*
 * Shows a throwable's message as a long snackbar anchored to the activity window's decor view.
 */
package app.activity.listeners;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.common.app.activity.RenewalActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ShowErrorRunnable implements Runnable {

    public final RenewalActivity activity;
    public final Throwable errors;

    public ShowErrorRunnable(RenewalActivity renewalActivity, Throwable th) {
        activity = renewalActivity;
        errors = th;
    }

    @Override
    public final void run() {
        // Widened to Activity because only getWindow is needed. A throwable without a message
        // shows the text "null" through stringPlus.
        Activity activity = this.activity;
        Throwable th = this.errors;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Snackbar.make(activity.getWindow().getDecorView(), Intrinsics.stringPlus("", th.getMessage()), 0).show();
    }
}
