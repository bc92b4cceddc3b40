/*
 * Shows a dialog built on the fragment's host context with a message and two buttons. The positive
 * button gets a ConfirmDialogListener holding the fragment and the entered area code and phone;
 * the negative button gets a SwitchAccountClickListener.
 */
package app.login.ui;

import androidx.appcompat.app.AlertDialog;

import com.wenkin.where.R;

public final class UserNotExistDialogRunnable2 implements Runnable{

    public final LoginPhoneFragment fragment;
    public final String inputAreaCode;
    public final String inputPhone;

    public UserNotExistDialogRunnable2(LoginPhoneFragment fragment, String inputAreaCode, String inputPhone){
        this.fragment = fragment;
        this.inputAreaCode = inputAreaCode;
        this.inputPhone = inputPhone;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.hostContext);
        String dialogMessage = fragment.getString(R.string.login_user_not_exist_hint);
        builder.setMessage(dialogMessage);
        String btnText1 = fragment.getString(R.string.login_user_not_exist_btn_regist);
        // The entered area code and phone are passed to the positive button's listener, so its
        // handler receives the same values the user typed.
        builder.setPositiveButton(btnText1, new ConfirmDialogListener(fragment, inputAreaCode, inputPhone));
        String btnText2 = fragment.getString(R.string.login_user_not_exist_btn_switch_account);
        builder.setNegativeButton(btnText2, new SwitchAccountClickListener());
        builder.show();
    }
}
