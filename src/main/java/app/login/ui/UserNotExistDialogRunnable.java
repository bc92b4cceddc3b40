/*
 * UI task that builds an alert on the email fragment's context. The alert has the user-not-exist
 * message, a positive button wired to ResendCodeDialogListener with the fragment and login name,
 * and a negative button wired to NoOpDialogListener.
 */
package app.login.ui;

import androidx.appcompat.app.AlertDialog;

import com.wenkin.where.R;

import kotlin.jvm.internal.Intrinsics;

public final class UserNotExistDialogRunnable implements Runnable {
    public final EmailLoginFragment fragment;
    public final String loginName;

    public UserNotExistDialogRunnable(EmailLoginFragment fragment, String loginName) {
        this.fragment = fragment;
        this.loginName = loginName;
    }

    @Override
    public final void run() {
        EmailLoginFragment loginEmailFragment = fragment;
        String str = loginName;

        Intrinsics.checkNotNullParameter(loginEmailFragment, "this$0");
        // Both fields are checked before anything is built, so a null login name throws here
        // instead of reaching the positive-button listener.
        Intrinsics.checkNotNullParameter(str, "$loginName");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(loginEmailFragment.context);
        alertDialogBuilder.setMessage(loginEmailFragment.getString(R.string.login_user_not_exist_hint));
        alertDialogBuilder.setPositiveButton(loginEmailFragment.getString(R.string.login_user_not_exist_btn_regist), new ResendCodeDialogListener(loginEmailFragment, str));
        alertDialogBuilder.setNegativeButton(loginEmailFragment.getString(R.string.login_user_not_exist_btn_switch_account), new NoOpDialogListener());
        // show() creates the dialog and displays it in one step; nothing here keeps a reference to
        // the dialog.
        alertDialogBuilder.show();
    }
}
