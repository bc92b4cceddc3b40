/*
 * Click handler that starts a web page, titled with the terms string, at the URL
 * AppGate.getTermsUrl returns, using the email fragment's context.
 */
package app.login.ui;

import android.view.View;

import com.velrinor.lib.factory.utils.LWebActivity;
import com.wenkin.where.R;

import app.license.gate.AppGate;
import kotlin.jvm.internal.Intrinsics;

public final class TermsClickListener implements View.OnClickListener {
    public final EmailLoginFragment fragment;

    public TermsClickListener(EmailLoginFragment loginEmailFragment) {
        fragment = loginEmailFragment;
    }

    @Override
    public final void onClick(View view) {
        EmailLoginFragment loginEmailFragment = fragment;
        int state = EmailLoginFragment.STATE_IDLE;
        // Throws NullPointerException if the fragment field is null, before any context or string
        // lookup.
        Intrinsics.checkNotNullParameter(loginEmailFragment, "this$0");
        LWebActivity.start(loginEmailFragment.context, loginEmailFragment.getString(R.string.title_terms), AppGate.getTermsUrl());
    }
}
