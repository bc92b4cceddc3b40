/*
 * Click listener that opens the terms of service in a web activity, using the title_terms string
 * as the title and a URL taken from AppGate.
 */
package app.login.ui;

import android.view.View;

import com.velrinor.lib.factory.utils.LWebActivity;
import com.wenkin.where.R;

import app.license.gate.AppGate;

public final class TermsClickListener2 implements View.OnClickListener {

    public final LoginPhoneFragment fragment;

    public TermsClickListener2(LoginPhoneFragment fragment) {
        this.fragment = fragment;
    }

    // 实现 View.OnClickListener 接口
    @Override
    public final void onClick(View view) {
        LoginPhoneFragment fragment2 = fragment;
        // 创建并启动 WebActivity 来显示服务条款
        String title = fragment2.getString(R.string.title_terms);
        // AppGate is asked for the URL on each click, not when the listener is built.
        String termsUrl = AppGate.getTermsUrl();
        LWebActivity.start(fragment2.context, title, termsUrl);
    }
}
