/*
 * Message listener that switches the login activity's fragment container to its phone fragment
 * whenever any message arrives, whatever the text.
 */
package login.presenter;

import com.velrinor.common.login.ui.activity.LoginActivity;
import com.velrinor.lib.factory.widget.LFragmentContainer;
import com.wenkin.where.R;

import app.login.ui.LoginPhoneFragment;
import fakelocation.callback.MessageListener;
import kotlin.jvm.internal.Intrinsics;

public final class PhoneLoginCallback implements MessageListener {
    public final LoginActivity activity;

    public PhoneLoginCallback(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onMessage(String msg) {
        LoginActivity loginActivity = activity;
        int index = LoginActivity.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");

        // The container is looked up on every call. findViewById returns null before the
        // activity's layout is set, and setVisibleFragment would then fail.
        LFragmentContainer container = (LFragmentContainer) loginActivity.findViewById(R.id.a_login_lfc_content);
        LoginPhoneFragment loginPhoneFragment = loginActivity.phoneFragment;
        if (loginPhoneFragment != null) {
            container.setVisibleFragment(loginPhoneFragment);
        } else {
            // If phoneFragment was never assigned, this throws
            // UninitializedPropertyAccessException naming the property. The throw null only
            // satisfies the compiler and is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("loginPhoneFragment");
            throw null;
        }
    }
}
