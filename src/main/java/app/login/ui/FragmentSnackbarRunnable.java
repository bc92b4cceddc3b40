package app.login.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;
import com.wenkin.where.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * UI task that hides the spinner, then shows the message in a Snackbar on the pager unless the
 * fragment is detached or its view is gone.
 */
public final class FragmentSnackbarRunnable implements Runnable {
    public final ProgressBar progressBar;
    public final EmailLoginFragment fragment;
    public final String message;

    public FragmentSnackbarRunnable(ProgressBar progressBar, EmailLoginFragment loginEmailFragment, String str) {
        this.progressBar = progressBar;
        this.fragment = loginEmailFragment;
        this.message = str;
    }

    @Override
    public final void run() {
        ProgressBar bar = progressBar;
        EmailLoginFragment loginEmailFragment = fragment;
        String str = message;
        Intrinsics.checkNotNullParameter(loginEmailFragment, "this$0");
        Intrinsics.checkNotNullParameter(str, "$msg");
        // The spinner is hidden even when no Snackbar follows.
        bar.setVisibility(View.GONE);
        if (!loginEmailFragment.isDetached()) {
            View view = loginEmailFragment.getView();
            // Duration 0 is Snackbar.LENGTH_LONG.
            if (view != null) Snackbar.make(view.findViewById(R.id.a_login_lvp_content), str, 0).show();
        }
    }
}
