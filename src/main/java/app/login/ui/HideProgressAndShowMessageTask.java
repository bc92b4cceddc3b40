/*
 * UI-thread task that hides a progress bar and then shows a long snackbar anchored on the login
 * pager view in the fragment's layout.
 */
package app.login.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;
import com.wenkin.where.R;

public final class HideProgressAndShowMessageTask implements Runnable {

    public final ProgressBar progressBar;
    public final LoginPhoneFragment fragment;
    public final String message;

    public HideProgressAndShowMessageTask(ProgressBar progressBar, LoginPhoneFragment fragment, String message) {
        this.progressBar = progressBar;
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        progressBar.setVisibility(View.GONE);
        // The bar is always hidden, but the snackbar needs both an undetached fragment and a live
        // view, so with no view no message appears.
        if (!fragment.isDetached()) {
            View view = fragment.getView();
            if (view != null) {
                Snackbar.make(view.findViewById(R.id.a_login_lvp_content), message, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
