package app.update.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import java.io.File;

import app.device.toolkit.Downloader;
import app.device.toolkit.ToastUtil;
import app.ui.dialog.AppUtilKt;
import app.util.StringHelper;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import login.network.CellInfoUploader;

public class UpdateClickListener implements View.OnClickListener {

    public final UpdateContext updateContext;
    public final Activity activity;
    public final Button installButton;

    public UpdateClickListener(final UpdateContext _ctx, final Activity _act, final Button _btn) {
        updateContext = _ctx;
        activity = _act;
        installButton = _btn;
    }

    @Override
    public void onClick(View view) {

        if (StringHelper.newBuilder("").append(updateContext.versionInfo.getApkUrl()).toString().startsWith("website:")) {
            try {
                final Intent intent = new Intent();
                // 指定Action
                intent.setAction(Intent.ACTION_VIEW);
                // 指定uri
                intent.setData(Uri.parse(updateContext.versionInfo.getApkUrl().substring(8)));
                activity.startActivity(intent);
            } catch (final Exception _e) { _e.printStackTrace(); }
            return;
        }

        final String appUrl = StringHelper.newBuilder("").append(updateContext.versionInfo.getApkUrl()).toString();
        if (appUrl.length() > 6 && appUrl.startsWith("app://")) {
            try {
                final String[] appInfos = appUrl.substring(6).split("/");
                String packageName = appInfos[0];
                // The placeholder selfPackageName stands for this app's own package.
                if ("selfPackageName".equals(packageName))
                    packageName = updateContext.context.getPackageName();
                final String className = appInfos.length >= 2 ? appInfos[1] : null;

                final Intent pageIntent = updateContext.context.getPackageManager().getLaunchIntentForPackage(packageName);
                // When the package has no launch intent, the click ends without any visible
                // result.
                if (pageIntent != null) {
                    if (className != null)
                        pageIntent.setClassName(packageName, className);
                    updateContext.context.startActivity(pageIntent);
                }
            } catch (final Exception _e) { _e.printStackTrace(); }
            return;
        }

        // A path stored by an earlier successful download installs that file without downloading
        // again.
        if (!TextUtils.isEmpty(CellInfoUploader.downloadedPath)) {
            AppUtilKt.installApk(updateContext.context, CellInfoUploader.downloadedPath);
            return;
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1000 returns to the activity's permission callback. This click ends
            // here, so the user must tap again once permission is granted.
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            return;
        }

        // Disabled so a second tap cannot start another download while this one runs. The success
        // and failure callbacks both re-enable it.
        installButton.setEnabled(false);
        // Prefix is Downloads/ plus this package name and an underscore, passed to buildApkPath
        // with the version name and the .apk suffix.
        final String apkPath = StringHelper.buildApkPath(new StringBuilder("" + Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + activity.getPackageName() + "_"),
                updateContext.versionInfo.getName(), ".apk");
        new Downloader().download(updateContext.versionInfo.getApkUrl(), apkPath, new Downloader.DownloadListener2() {

            @Override
            public void onSuccess(String filePath) {
                // Stored so that later clicks take the install branch above instead of downloading
                // again.
                CellInfoUploader.downloadedPath = filePath;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        installButton.setEnabled(true);
                        // Button text becomes btnInstall after the download, and a further tap
                        // reinstalls from the stored path.
                        installButton.setText(updateContext.versionInfo.getBtnInstall());

                        AppUtilKt.installApk(updateContext.context, filePath);
                    }
                });
            }

            @Override
            public void onProgress(final int progress, long downloaded, long contentLength) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        installButton.setText(progress + "%");
                    }
                });
            }

            @Override
            public void onFailure(final String errorMessage) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        installButton.setEnabled(true);
                        ToastUtil.showToast(activity, StringHelper.newBuilder("").append(errorMessage).toString(), 0);
                    }
                });
            }
        });
    }

}
