/*
 * Unlike ShowErrorRunnable, which anchors to the decor view, this snackbar uses the view field, so
 * that field must be set and attached when run is called.
 */
package app.activity.listeners;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.common.app.activity.RenewalActivity;

import app.base.AppBase;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows a throwable's message, anchored to the view field of the activity seen as its AppBase.
 */
public final class ShowOwnerErrorRunnable implements Runnable {

    public final RenewalActivity activity;
    public final Throwable errors;

    public ShowOwnerErrorRunnable(RenewalActivity renewalActivity, Throwable th) {
        this.activity = renewalActivity;
        this.errors = th;
    }

    @Override
    public final void run() {
        // The activity is read through its AppBase type, so view here is the field as AppBase
        // declares it.
        AppBase adapterContext = this.activity;
        Throwable th = this.errors;
        Intrinsics.checkNotNullParameter(adapterContext, "this$0");
        // Unlike ShowErrorRunnable, the throwable is null-checked, so a null throwable fails
        // before any snackbar is made.
        Intrinsics.checkNotNullParameter(th, "$t");
        Snackbar.make(adapterContext.view, Intrinsics.stringPlus("", th.getMessage()), 0).show();
    }
}
