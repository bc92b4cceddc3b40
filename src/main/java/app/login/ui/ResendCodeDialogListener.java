/*
 * Dialog click listener that asks the email login fragment to request a verification code for the
 * stored phone value, whichever button was pressed.
 */
package app.login.ui;

import android.content.DialogInterface;

public final class ResendCodeDialogListener implements DialogInterface.OnClickListener {

    public final EmailLoginFragment fragment;
    public final String phone;

    public ResendCodeDialogListener(EmailLoginFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestVerifyCode(phone);
    }
}
