/*
 * Shows a string message as a long snackbar anchored to the activity's view field rather than to
 * its window.
 */
package app.activity.listeners;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.common.app.activity.RenewalActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ShowMessageRunnable implements Runnable {

    public final RenewalActivity renewalActivity;
    public final String msg;

    public ShowMessageRunnable(RenewalActivity renewalActivity, String str) {
        this.renewalActivity = renewalActivity;
        this.msg = str;
    }

    @Override
    public final void run() {
        RenewalActivity renewalActivity = this.renewalActivity;
        String str = this.msg;
        Intrinsics.checkNotNullParameter(renewalActivity, "this$0");
        // A null message fails here before any UI work. The view field itself is not checked, and
        // Snackbar.make needs it inside a layout with a suitable parent.
        Intrinsics.checkNotNullParameter(str, "$msg");
        Snackbar.make(renewalActivity.view, Intrinsics.stringPlus("", str), 0).show();
    }
}
