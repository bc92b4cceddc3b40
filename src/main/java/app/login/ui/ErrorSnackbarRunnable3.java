/*
 * Reports a failure on the phone login screen: hides the progress bar, then shows the error's
 * message in a long snackbar on the switcher.
 */
package app.login.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.widget.LViewSwitcher;

public final class ErrorSnackbarRunnable3 implements Runnable{

    public final ProgressBar progressBar;
    public final LoginPhoneFragment fragment;
    public final Throwable error;
    public final LViewSwitcher switcher;

    public ErrorSnackbarRunnable3(ProgressBar progressBar, LoginPhoneFragment fragment, Throwable error, LViewSwitcher switcher){
        this.progressBar = progressBar;
        this.fragment = fragment;
        this.error = error;
        this.switcher = switcher;
    }

    @Override
    public final void run() {
        // The progress bar is hidden in all cases, before any other check.
        progressBar.setVisibility(View.GONE);
        // The detached check comes before the message is read, so a detached fragment never reads
        // the error's message.
        if (!fragment.isDetached()) {
            String msg = this.error.getMessage();
            if(msg != null){
                Snackbar.make(switcher, msg, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
