/*
 * Stores the given user session in preferences under key_userinfo, then refreshes the account
 * display on the activity.
 */
package app.activity.listeners;

import com.tencent.common.app.activity.RenewalActivity;

import app.ralrerel.AppPrefs;
import app.model.UserSession;
import kotlin.jvm.internal.Intrinsics;

public final class SaveUserRunnable implements Runnable {

    public final UserSession user;
    public final RenewalActivity activity;

    public SaveUserRunnable(UserSession userSession, RenewalActivity renewalActivity) {
        this.user = userSession;
        this.activity = renewalActivity;
    }

    @Override
    public final void run() {
        UserSession user = this.user;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The store comes first; if refreshAccountInfo reads the session from preferences,
        // swapping the two would show the previously saved user.
        AppPrefs.user.putObject("key_userinfo", user);
        activity.refreshAccountInfo();
    }
}
