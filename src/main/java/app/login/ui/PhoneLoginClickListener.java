/*
 * Click handler that sends the text "phone" to the email fragment's presenter listener. Nothing
 * happens while the presenter is null.
 */
package app.login.ui;

import android.view.View;

import fakelocation.callback.MessageListener;
import kotlin.jvm.internal.Intrinsics;

public final class PhoneLoginClickListener implements View.OnClickListener {
    public final EmailLoginFragment fragment;

    public PhoneLoginClickListener(EmailLoginFragment loginEmailFragment) {
        fragment = loginEmailFragment;
    }

    @Override
    public final void onClick(View view) {
        EmailLoginFragment loginEmailFragment = fragment;
        int state = EmailLoginFragment.STATE_IDLE;
        // Throws NullPointerException if the fragment field is null, before the presenter is read.
        Intrinsics.checkNotNullParameter(loginEmailFragment, "this$0");

        MessageListener makeSubProgressListener = loginEmailFragment.presenter;
        if (makeSubProgressListener != null) {
            makeSubProgressListener.onMessage("phone");
        }
    }
}
