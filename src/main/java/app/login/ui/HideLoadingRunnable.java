/*
 * Posted UI task that sets the given progress bar to GONE, so the bar is hidden and takes no
 * layout space.
 */
package app.login.ui;

import android.view.View;
import android.widget.ProgressBar;

public final class HideLoadingRunnable implements Runnable {
    public final ProgressBar progressBar;

    public HideLoadingRunnable(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        progressBar.setVisibility(View.GONE);
    }
}
