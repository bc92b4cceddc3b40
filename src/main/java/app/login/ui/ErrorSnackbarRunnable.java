/*
 * Reports a failed request on an email login screen: hides the progress bar and shows the error's
 * message in a long snackbar on the switcher.
 */
package app.login.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.widget.LViewSwitcher;

public final class ErrorSnackbarRunnable implements Runnable{

    public final ProgressBar progressBar;
    public final Throwable error;
    public final LViewSwitcher switcher;
    public final EmailLoginFragment fragment;

    public ErrorSnackbarRunnable(ProgressBar progressBar, Throwable error, EmailLoginFragment fragment, LViewSwitcher switcher){
        this.progressBar = progressBar;
        this.error = error;
        this.fragment = fragment;
        this.switcher = switcher;
    }

    @Override
    public final void run() {
        // The progress bar is hidden first, so it goes away even when no snackbar follows.
        progressBar.setVisibility(View.GONE);
        String msg = this.error.getMessage();
        // A throwable with no message, or a fragment that is detached, gives no snackbar.
        if(msg != null){
            if (!fragment.isDetached()) {
                Snackbar.make(switcher, msg, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
