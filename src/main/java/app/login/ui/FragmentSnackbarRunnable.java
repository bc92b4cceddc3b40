package app.login.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;
import com.wenkin.where.R;

/**
 * UI task that hides the spinner, then shows the message in a Snackbar on the pager unless the
 * fragment is detached or its view is gone.
 */
public final class FragmentSnackbarRunnable implements Runnable {
    public final ProgressBar progressBar;
    public final EmailLoginFragment fragment;
    public final String message;

    public FragmentSnackbarRunnable(ProgressBar progressBar, EmailLoginFragment fragment, String message) {
        this.progressBar = progressBar;
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        // The spinner is hidden even when no Snackbar follows.
        progressBar.setVisibility(View.GONE);
        if (!fragment.isDetached()) {
            View view = fragment.getView();
            if (view != null) Snackbar.make(view.findViewById(R.id.a_login_lvp_content), message, Snackbar.LENGTH_LONG).show();
        }
    }
}
