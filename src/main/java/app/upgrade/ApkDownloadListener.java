/*
 * Bugly download listener that warns the user once per download when the app lacks
 * external-storage write permission. onReceive shows the toast the first time it runs without
 * permission, and completion or failure clears the flag so the next download can warn again.
 */
package app.upgrade;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.widget.Toast;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.wenkin.where.R;

public final class ApkDownloadListener implements DownloadListener {
  public final Context context;
  public boolean promptShown;

  public ApkDownloadListener(Context context) {
    this.context = context;
    this.promptShown = false;
  }

  @Override
  public void onCompleted(DownloadTask task) {
    promptShown = false;
  }

  @Override
  public void onFailed(DownloadTask task, int code, String extMsg) {
    promptShown = false;
  }

  @Override
  public void onReceive(DownloadTask task) {
    // promptShown stops repeated toasts while progress callbacks keep arriving. The check uses the
    // app's own pid and uid.
    if (!promptShown && context.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
      promptShown = true;
      Toast.makeText(context, context.getResources().getString(R.string.bugly_download_apk_authorized_prompt), Toast.LENGTH_LONG).show();
    }
  }
}
