/*
 * Hides the progress bar and shows the stored message in a long snackbar anchored to the
 * a_login_lvp_content view found in the phone login fragment's layout.
 */
package app.login.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;
import com.wenkin.where.R;

public final class HideProgressSnackbarRunnable3 implements Runnable{

    public final ProgressBar progressBar;
    public final LoginPhoneFragment fragment;
    public final String message;

    public HideProgressSnackbarRunnable3(ProgressBar progressBar, LoginPhoneFragment fragment, String message){
        this.progressBar = progressBar;
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        progressBar.setVisibility(View.GONE);
        // The progress bar is hidden before this check, so it is hidden even for a detached
        // fragment.
        if (!fragment.isDetached()) {
            View view = fragment.getView();
            View anchor = view == null ? null : view.findViewById(R.id.a_login_lvp_content);
            // When the fragment has no view, or its layout has no view with that id, no snackbar
            // is made.
            if (anchor != null) {
                Snackbar.make(anchor, this.message, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
