/*
 * Handles the parsed login response for EmailLoginFragment. A non-null UserSession is saved in
 * AppPrefs.user under "key_userinfo", and ShowPagerHideTermsRunnable is posted with the pager. A
 * null session or a server error ends up as FragmentSnackbarRunnable2 posted with the title
 * switcher and message.
 */
package app.login.ui;

import com.velrinor.lib.factory.widget.LViewPager;
import com.velrinor.lib.factory.widget.LViewSwitcher;
import com.wenkin.where.R;

import app.api.result.ApiResult;
import app.ralrerel.AppPrefs;
import app.mock.api.ApiClient;
import app.model.UserSession;

public final class LoginCallback implements ApiClient.ResultCallback {
    @Override
    public void onSuccess(ApiResult resultInfo, Object session) {
        ApiResult resultInfo1 = resultInfo;
        UserSession user = (UserSession) session;
        // A success without a session is treated as an error, using the result's own code and the
        // generic login-failed text.
        if (user == null) {
            int code = resultInfo1.getCode();
            String message = fragment.getString(R.string.a_login_login_faild);
            onError(code, message);
        } else {
            AppPrefs.user.putObject( "key_userinfo", user);
            fragment.post((Runnable)(new ShowPagerHideTermsRunnable(fragment, pager)));
        }
    }

    @Override
    public void onError(int code, String msg) {
        fragment.post((Runnable)(new FragmentSnackbarRunnable2(fragment, switcher, msg)));
    }

    public LoginCallback(EmailLoginFragment fragment, LViewPager pager, LViewSwitcher switcher) {
        this.fragment = fragment;
        this.pager = pager;
        this.switcher = switcher;
    }

    public final EmailLoginFragment fragment;
    public final LViewPager pager;
    public final LViewSwitcher switcher;

}
