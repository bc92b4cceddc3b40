package app.activity.listeners;

import android.app.ProgressDialog;

import com.tencent.common.app.activity.SettingsActivity;

import app.api.result.ApiResult;
import app.mock.api.ApiClient;

/**
 * Reply of other/getOriginalApk: the link goes to ApkDownloadTask with the still open progress
 * dialog; an error closes the dialog and shows the message.
 */
public final class DialogResultCallback extends ApiClient.ResponseCallback<String> {
    public final SettingsActivity.SettingsFragment fragment;
    public final ProgressDialog progressDialog;

    public DialogResultCallback(SettingsActivity.SettingsFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(ApiResult<String> result, String data) {
        new ApkDownloadTask(data, progressDialog, fragment).run();
    }

    @Override
    public void onError(int code, String msg) {
        new DismissAndShowMessageRunnable(progressDialog, fragment, msg).run();
    }
}
