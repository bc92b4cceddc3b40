/*
 * Makes the stored progress bar GONE when run, so it is neither drawn nor given layout space.
 */
package app.login.ui;

import android.view.View;
import android.widget.ProgressBar;

public final class HideProgressRunnable2 implements Runnable{

    public final ProgressBar progressBar;

    public HideProgressRunnable2(ProgressBar progressBar){
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        progressBar.setVisibility(View.GONE);
    }
}
