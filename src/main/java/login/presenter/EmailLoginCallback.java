/*
 * Message listener that shows the login activity's email fragment in its fragment container on
 * every message. The message text itself is ignored.
 */
package login.presenter;

import com.velrinor.common.login.ui.activity.LoginActivity;
import com.velrinor.lib.factory.widget.LFragmentContainer;
import com.wenkin.where.R;

import app.login.ui.EmailLoginFragment;
import fakelocation.callback.MessageListener;
import kotlin.jvm.internal.Intrinsics;

public final class EmailLoginCallback implements MessageListener {

    public final LoginActivity activity;

    public EmailLoginCallback(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onMessage(String msg) {
        LoginActivity loginActivity = activity;
        int index = LoginActivity.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");

        LFragmentContainer container = (LFragmentContainer) loginActivity.findViewById(R.id.a_login_lfc_content);
        EmailLoginFragment loginEmailFragment = loginActivity.emailFragment;
        if (loginEmailFragment != null) {
            container.setVisibleFragment(loginEmailFragment);
        } else {
            // A null emailFragment throws UninitializedPropertyAccessException naming the
            // property, so this listener must not fire before the activity assigns that fragment.
            // The following throw null is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("loginEmailFragment");
            throw null;
        }
    }
}
