package app.login.ui;

import com.wenkin.where.R;

import app.ui.builder.AlertDialogBuilder;
import util.collections.AppUtils;

/**
 * Shows a dialog saying the user does not exist, with a button to register and a button to switch
 * account.
 */
public final class UserNotExistDialogRunnable implements Runnable {
    public final LoginEmailFragment fragment;
    public final String loginName;

    public UserNotExistDialogRunnable(LoginEmailFragment fragment, String loginName) {
        this.fragment = fragment;
        this.loginName = loginName;
    }

    @Override
    public final void run() {
        LoginEmailFragment loginEmailFragment = fragment;
        String str = loginName;

        AppUtils.checkNotNullParameter(loginEmailFragment, "this$0");
        AppUtils.checkNotNullParameter(str, "$loginName");

        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(loginEmailFragment.context);
        alertDialogBuilder.params.message = loginEmailFragment.getString(R.string.login_user_not_exist_hint);
        // The register button gets the same loginName that was checked.
        alertDialogBuilder.setPositive(loginEmailFragment.getString(R.string.login_user_not_exist_btn_regist), new ResendCodeDialogListener(loginEmailFragment, str));
        // The switch account button gets NoOpDialogListener2.
        alertDialogBuilder.setNegative(loginEmailFragment.getString(R.string.login_user_not_exist_btn_switch_account), new NoOpDialogListener2());
        alertDialogBuilder.show();
    }
}
