/*
 * Runnable that hides the given progress bar by setting it GONE. It holds no other state, so it
 * can be posted to the UI thread as is.
 */
package app.login.ui;

import android.view.View;
import android.widget.ProgressBar;

public final class ProgressHider implements Runnable {

    public final ProgressBar progressBar;

    public ProgressHider(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    // 实现Runnable接口
    @Override
    public final void run() {
        progressBar.setVisibility(View.GONE);
    }
}
