/*
 * Dialog click listener that starts the phone login request with the area code and phone number
 * captured when the dialog was built.
 */
package app.login.ui;

import android.content.DialogInterface;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    public final LoginPhoneFragment fragment;
    public final String areaCode;
    public final String phone;

    public ConfirmDialogListener(LoginPhoneFragment fragment, String areaCode, String phone) {
        this.fragment = fragment;
        this.areaCode = areaCode;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is never read, so every button this listener is set on starts the same
        // request.
        fragment.requestLogin(areaCode, phone);
    }
}
