package app.activity.listeners;

import android.app.ProgressDialog;

import com.tencent.common.app.activity.SettingsActivity;

import app.mock.location.ToastHelper;
import kotlin.jvm.internal.Intrinsics;

/**
 * Closes a progress dialog and then shows a message as a toast.
 */
public final class DismissAndShowMessageRunnable implements Runnable {
    public final ProgressDialog dialog;
    public final SettingsActivity.SettingsFragment fragment;
    public final String message;

    public DismissAndShowMessageRunnable(ProgressDialog progressDialog, SettingsActivity.SettingsFragment fragment, String msg) {
        this.dialog = progressDialog;
        this.fragment = fragment;
        this.message = msg;
    }

    @Override
    public final void run() {
        ProgressDialog progressDialog = this.dialog;
        SettingsActivity.SettingsFragment self = this.fragment;
        String msg = this.message;
        Intrinsics.checkNotNullParameter(progressDialog, "$progressDialog");
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullParameter(msg, "$msg");
        // The dialog is dismissed before the toast, so the message is not shown behind a
        // still-open dialog.
        progressDialog.dismiss();
        ToastHelper.showToastText(self.getActivity(), msg);
    }
}
