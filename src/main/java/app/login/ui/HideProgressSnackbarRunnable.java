/*
 * Hides the progress bar, then shows the stored message in a long snackbar anchored to the view
 * with id a_login_lvp_content inside the email login fragment's layout.
 */
package app.login.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;
import com.wenkin.where.R;

public final class HideProgressSnackbarRunnable implements Runnable{

    public final ProgressBar progressBar;
    public final EmailLoginFragment fragment;
    public final String message;

    public HideProgressSnackbarRunnable(ProgressBar progressBar, EmailLoginFragment fragment, String message){
        this.progressBar = progressBar;
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        progressBar.setVisibility(View.GONE);
        // The progress bar is hidden in all cases; the snackbar needs an attached fragment that
        // still has a view.
        if (!fragment.isDetached()) {
            View view = fragment.getView();
            if (view != null) Snackbar.make(view.findViewById(R.id.a_login_lvp_content), this.message, Snackbar.LENGTH_LONG).show();
        }
    }
}
