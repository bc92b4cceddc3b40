package app.activity.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.common.app.activity.RenewalActivity;

import app.device.toolkit.ViewServiceUtil;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable that reports a failure: it re-enables the given view and shows the throwable's message
 * in a long snackbar.
 */
public final class ShowErrorRunnable2 implements Runnable {
    public final View view;
    public final RenewalActivity activity;
    public final Throwable throwable;

    public ShowErrorRunnable2(View view, RenewalActivity activity, Throwable throwable) {
        this.view = view;
        this.activity = activity;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        View view = this.view;
        RenewalActivity self = this.activity;
        Throwable t = this.throwable;

        Intrinsics.checkNotNullParameter(view, "$enableView");
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullParameter(t, "$t");

        // The view is re-enabled before the snackbar, so the user can retry even if showing the
        // message fails.
        ViewServiceUtil.setViewEnabled(view, true);

        // A null message is shown as the text "null", because stringPlus concatenates with an
        // empty string.
        Snackbar.make(self.rootView, Intrinsics.stringPlus("", t.getMessage()), Snackbar.LENGTH_LONG).show();
    }
}
