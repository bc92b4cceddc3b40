/*
 * On click, sends the message "email" to the fragment's message listener if one is set; with no
 * listener the click does nothing.
 */
package app.login.ui;

import android.view.View;

import fakelocation.callback.MessageListener;

public final class EmailOptionClickListener implements View.OnClickListener{

    public final LoginPhoneFragment fragment;

    public EmailOptionClickListener(LoginPhoneFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MessageListener messageListener = fragment.messageListener;
        if(messageListener != null){
            messageListener.onMessage("email");
        }
    }
}
