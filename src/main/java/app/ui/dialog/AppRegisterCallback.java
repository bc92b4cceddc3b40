/*
 * Handles the server's reply to a create-package request. On success it closes both the progress
 * dialog and the create dialog, then passes the new package to the holder's listener. On failure
 * it closes only the progress dialog and shows the message as a toast.
 */
package app.ui.dialog;

import android.app.ProgressDialog;
import android.view.Gravity;
import android.widget.Toast;

import app.model.DiyPackage;
import app.mock.api.ApiClient;
import app.mock.location.ToastHelper;
import app.api.result.ApiResult;

public class AppRegisterCallback extends ApiClient.ResponseCallback {
    public final ProgressDialog progressDialog;
    public final AppDialogHolder holder;

    public AppRegisterCallback(AppDialogHolder holder, ProgressDialog progressDialog) {
        this.holder = holder;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(ApiResult result, Object extra) {
        // extra must be a DiyPackage; any other type throws ClassCastException before any dialog
        // is dismissed.
        DiyPackage pkg = (DiyPackage) extra;
        progressDialog.dismiss();
        holder.dialog.dismiss();
        if (holder.listener != null) {
            holder.listener.onCreated(pkg);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // The create dialog stays open so the user can edit the fields and save again. A null
        // message is turned into the text "null" by the concatenation.
        progressDialog.dismiss();
        ToastHelper.showToastView(holder.context, message + "", Toast.LENGTH_LONG, Gravity.BOTTOM);
    }
}
