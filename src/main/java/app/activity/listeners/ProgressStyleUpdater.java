/*
 * Runnable that switches a progress dialog to a horizontal bar and sets the bar to the progress
 * value captured at construction.
 */
package app.activity.listeners;

import android.app.ProgressDialog;

/**
 * 进度条样式更新器
 */
public final class ProgressStyleUpdater implements Runnable {
    public final ProgressDialog progressDialog;
    public final int progress;

    public ProgressStyleUpdater(ProgressDialog progressDialog, int progress) {
        this.progressDialog = progressDialog;
        this.progress = progress;
    }

    @Override
    public void run() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(progress);
    }
}
