package app.activity.listeners;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.tencent.common.app.activity.SettingsActivity;
import com.wenkin.where.R;

import app.device.toolkit.Downloader;

/**
 * Shows the APK download on the progress dialog. Downloader calls from its own thread, so each
 * update is posted to the main thread; the end closes the dialog and shows where the file went or
 * why it failed.
 */
public final class DownloadProgressListener implements Downloader.DownloadListener2 {
    public final SettingsActivity.SettingsFragment owner;
    public final ProgressDialog progressDialog;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadProgressListener(SettingsActivity.SettingsFragment owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(String path) {
        handler.post(new DismissAndShowMessageRunnable(progressDialog, owner, owner.getString(R.string.a_settings_download_finish, path)));
    }

    @Override
    public void onFailure(String error) {
        handler.post(new DismissAndShowMessageRunnable(progressDialog, owner, owner.getString(R.string.a_settings_download_failed, error)));
    }

    @Override
    public void onProgress(final int progress, long downloaded, long total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.setMessage(owner.getString(R.string.a_settings_download_progress, progress));
            }
        });
    }
}
