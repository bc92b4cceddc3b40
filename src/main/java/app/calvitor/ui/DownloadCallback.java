/*
 * Receives the server's answer to startPackaging's APK URL request, and both paths dismiss the
 * progress dialog first. On success, the data is taken as the download URL string and passed to
 * handleDownload with the row's position and item. On failure, the message stays in an indefinite
 * snackbar and the list is reloaded.
 */
package app.calvitor.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.api.result.ApiResult;
import app.mock.api.ApiClient;
import app.model.DiyPackage;
import app.ui.dialog.AppUtilKt;

public class DownloadCallback extends ApiClient.ResponseCallback {

    public final DiyPackageFragment fragment;
    public final ProgressDialog dialog;
    public final int position;
    public final DiyPackage item;

    public DownloadCallback(DiyPackageFragment fragment, ProgressDialog dialog, int position, DiyPackage item) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onFailure(int status, String errorText) {
        dialog.dismiss();
        Snackbar snackbar = AppUtilKt.showSnackbar(fragment.rootView, "" + errorText, Snackbar.LENGTH_INDEFINITE);
        // The action has no body; tapping it only closes the snackbar.
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        snackbar.show();
        // Reloading picks up whatever status the server now reports for the package.
        fragment.startRefresh();
    }

    @Override
    public void onSuccess(ApiResult result, Object data) {
        String downloadPath = (String) data;
        dialog.dismiss();
        DiyPackageFragment.handleDownload(fragment, position, item, downloadPath);
    }
}
