/*
 * Runs the work chosen by a fetched download address: a null address just closes the progress
 * dialog, an address prefixed with "website:" opens the rest of it in a viewer app, and any other
 * address is downloaded into the public Downloads directory. The settings fragment and progress
 * dialog are handed to DownloadProgressListener, which receives the download's progress.
 */
package app.activity.listeners;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.tencent.common.app.activity.SettingsActivity;
import com.wenkin.where.R;

import java.io.File;

import app.device.toolkit.Downloader;

/**
 * APK下载任务
 */
public final class ApkDownloadTask implements Runnable {
    public final String url;
    public final ProgressDialog progressDialog;
    public final SettingsActivity.SettingsFragment owner;

    public ApkDownloadTask(String url, ProgressDialog progressDialog, SettingsActivity.SettingsFragment owner) {
        this.url = url;
        this.progressDialog = progressDialog;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (url == null) {
            progressDialog.dismiss();
            return;
        }
        // 以 "website:" 开头时改为用浏览器打开其后的链接
        if (("" + url).startsWith("website:")) {
            progressDialog.dismiss();
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Strips the prefix, so "website:abc" becomes "abc".
                String uriStr = url.substring("website:".length());
                Uri uri = Uri.parse(uriStr);
                intent.setData(uri);
                // If no app can be started for the address, the failure is only logged; the dialog
                // has already been dismissed.
                this.owner.getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            progressDialog.setMessage(owner.getString(R.string.a_settings_dialog_loading));
            // The target path is fixed, so each download writes to the same file name under
            // Downloads.
            String s = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + "FakeLocation-Fackage.apk";
            Downloader client = new Downloader();
            client.download(url, s, new DownloadProgressListener(owner, progressDialog));
        }
    }
}
