/*
 * UI task that hides the progress bar. When the error has a message and the fragment is not
 * detached, it then shows that message in a Snackbar anchored on the view switcher.
 */
package app.login.ui;

import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.widget.LViewSwitcher;

import kotlin.jvm.internal.Intrinsics;

public final class ShowErrorRunnable implements Runnable {
    public final ProgressBar progressBar;
    public final Throwable error;
    public final EmailLoginFragment fragment;
    public final LViewSwitcher switcher;

    public ShowErrorRunnable(ProgressBar progressBar, Throwable th, EmailLoginFragment loginEmailFragment, LViewSwitcher lViewSwitcher) {
        this.progressBar = progressBar;
        this.error = th;
        this.fragment = loginEmailFragment;
        this.switcher = lViewSwitcher;
    }

    @Override
    public final void run() {
        ProgressBar bar = progressBar;
        Throwable th = error;
        EmailLoginFragment loginEmailFragment = fragment;
        LViewSwitcher lViewSwitcher = switcher;
        Intrinsics.checkNotNullParameter(loginEmailFragment, "this$0");

        // 8 is View.GONE. The bar is hidden even when no Snackbar follows.
        bar.setVisibility(8);
        String message = th.getMessage();
        // An error with a null message shows nothing, but an empty message still produces an empty
        // Snackbar.
        if (message != null && !loginEmailFragment.isDetached()) {
            // Duration 0 is Snackbar.LENGTH_LONG.
            Snackbar.make(lViewSwitcher, message, 0).show();
        }
    }
}
