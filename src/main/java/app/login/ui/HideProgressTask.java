/*
 * Runnable that sets the given progress bar to GONE, so it stops taking layout space.
 */
package app.login.ui;

import android.view.View;
import android.widget.ProgressBar;

public final class HideProgressTask implements Runnable {

    public final ProgressBar progressBar;

    public HideProgressTask(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        progressBar.setVisibility(View.GONE);
    }
}
