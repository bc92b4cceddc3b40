package app.calvitor.ui;

import app.device.toolkit.Downloader;
import app.mock.location.ToastHelper;
import app.model.DiyPackage;
import app.ui.dialog.AppUtilKt;

/**
 * Follows one package download (runs on the Downloader's thread, posts to the UI thread): the item
 * shows 30 (downloading, with its percent) while bytes arrive; when done its path goes into
 * DiyPackageFragment.apkPaths, the item shows 31 (downloaded) and the install starts. A failure
 * puts the item back to 20 (packaged) and shows the error.
 */
public class DownloadListener2 implements Downloader.DownloadListener2 {
    public final DiyPackageFragment fragment;
    public final String url;
    public final DiyPackage item;
    public int lastPercent = -1;

    public DownloadListener2(DiyPackageFragment fragment, String url, DiyPackage item) {
        this.fragment = fragment;
        this.url = url;
        this.item = item;
        fragment.taskRunning = true;
        item.setStatus(30);
        item.downloadPercent = 0;
        refresh();
    }

    @Override
    public void onProgress(int progress, long downloaded, long total) {
        if (progress == lastPercent) return;
        lastPercent = progress;
        item.setStatus(30);
        item.downloadPercent = progress;
        refresh();
    }

    @Override
    public void onSuccess(final String path) {
        DiyPackageFragment.apkPaths.put(item.getId(), path);
        item.downloadPercent = 100;
        item.setStatus(31);
        fragment.taskRunning = false;
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyList();
                if (fragment.context != null) {
                    AppUtilKt.installApk(fragment.context, path);
                }
            }
        });
    }

    @Override
    public void onFailure(final String error) {
        item.setStatus(20);
        fragment.taskRunning = false;
        fragment.downloadingItem = null;
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyList();
                if (fragment.context != null) {
                    ToastHelper.showToastText(fragment.context, "下载失败: " + error);
                }
            }
        });
    }

    private void refresh() {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyList();
            }
        });
    }

    private void notifyList() {
        if (fragment.adapter3 != null) {
            fragment.adapter3.notifyDataSetChanged();
        }
    }
}
