/*
 * Click handler for a settings entry that first makes sure write access to external storage is
 * granted, then shows a progress dialog that can't be cancelled and asks the API for the package
 * download address. The shared ApiClient fills the request with client info. DialogResultCallback
 * receives the response together with the dialog, so the dialog stays up until that callback
 * handles it.
 */
package app.activity.listeners;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.preference.Preference;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.common.app.activity.SettingsActivity;
import com.wenkin.where.R;

import app.mock.api.ApiClient;
import app.net.api.OriginalApkApi;
import api.request.BaseRequest;

/**
 * 下载偏好设置点击监听器
 */
public final class DownloadPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.SettingsFragment fragment;

    public DownloadPreferenceClickListener(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // Returns false after asking, so the user must click again once permission is granted;
            // 1000 is the request code passed back with the permission result.
            ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
            return false;
        }

        ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setMessage(fragment.getString(R.string.a_settings_dialog_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        BaseRequest baseRequest = new BaseRequest();
        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        apiClient.fillRequestInfo(baseRequest);
        OriginalApkApi originalApkApi = apiClient.retrofit.create(OriginalApkApi.class);
        originalApkApi.getOriginalApk(baseRequest).enqueue(new DialogResultCallback(fragment, progressDialog));
        return true;
    }
}
