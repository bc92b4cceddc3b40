/*
 * Receives the outcome of EmailLoginFragment.requestVerifyCode and posts the follow-up UI work
 * back through the fragment.
 */
package app.login.ui;

import android.widget.TextView;

import com.velrinor.lib.factory.widget.LViewPager;
import com.velrinor.lib.factory.widget.LViewSwitcher;

import app.api.result.ApiResult;
import app.mock.api.ApiClient;

public final class VerifyCodeCallback implements ApiClient.ResultCallback<Object> {
    @Override
    public void onSuccess(ApiResult<Object> resultInfo, Object result) {
        // All success handling, including reading resultInfo, is left to EmailResultRunnable,
        // which gets the email, pager, switcher and request-code view.
        fragment.post(new EmailResultRunnable(resultInfo, fragment, switcher, email, pager,requestCodeView));
    }

    @Override
    public void onError(int code, String msg) {
        // Resetting to 0 lifts the 60-second throttle in requestVerifyCode, so the user can ask
        // again at once after a failed request.
        fragment.lastRequestTime = 0L;
        fragment.post(new FragmentSnackbarMsgRunnable(fragment, switcher, msg));
    }

    public VerifyCodeCallback(EmailLoginFragment fragment, LViewSwitcher switcher, String email, LViewPager pager, TextView requestCodeView) {
        this.fragment = fragment;
        this.switcher = switcher;
        this.email = email;
        this.pager = pager;
        this.requestCodeView = requestCodeView;
    }

    public final EmailLoginFragment fragment;
    public final String email;
    public final LViewPager pager;
    public final TextView requestCodeView;
    public final LViewSwitcher switcher;
}
