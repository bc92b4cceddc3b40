package app.login.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;
import com.wenkin.where.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * UI task that hides the spinner, then shows msg in a Snackbar on the pager unless the fragment is
 * detached.
 */
public final class SnackbarMessageRunnable implements Runnable {
    public final ProgressBar progressBar;
    public final EmailLoginFragment fragment;
    public final String message;

    public SnackbarMessageRunnable(ProgressBar progressBar, EmailLoginFragment loginEmailFragment, String msg) {
        this.progressBar = progressBar;
        this.fragment = loginEmailFragment;
        this.message = msg;
    }

    @Override
    public final void run() {
        ProgressBar bar = progressBar;
        EmailLoginFragment loginEmailFragment = fragment;
        String msg = message;

        Intrinsics.checkNotNullParameter(loginEmailFragment, "this$0");
        Intrinsics.checkNotNullParameter(msg, "$msg");

        // The spinner is hidden even when the fragment is detached and no message appears.
        bar.setVisibility(View.GONE);
        if (!loginEmailFragment.isDetached()) {
            View view = loginEmailFragment.getView();
            // Duration 0 is Snackbar.LENGTH_LONG.
            if (view != null) Snackbar.make(view.findViewById(R.id.a_login_lvp_content), msg, 0).show();
        }
    }
}
