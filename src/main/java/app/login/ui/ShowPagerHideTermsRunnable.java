package app.login.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.velrinor.lib.factory.widget.LViewPager;
import com.wenkin.where.R;

import kotlin.jvm.internal.Intrinsics;

public final class ShowPagerHideTermsRunnable implements Runnable {
    public final EmailLoginFragment fragment;
    public final LViewPager pager;

    public ShowPagerHideTermsRunnable(EmailLoginFragment fragment, LViewPager pager) {
        this.fragment = fragment;
        this.pager = pager;
    }

    @Override
    public final void run() {
        EmailLoginFragment loginEmailFragment = fragment;
        LViewPager lViewPager = pager;
        Intrinsics.checkNotNullParameter(loginEmailFragment, "this$0");

        // Index 4 is chosen only while loading and not registering. Every other case goes to index
        // 3.
        lViewPager.setCurrentItem((!loginEmailFragment.isLoading || loginEmailFragment.isRegister) ? 3 : 4);
        // The terms row is then hidden with GONE (8) whichever page was chosen.
        View view = loginEmailFragment.getView();
        if (view != null) ((LinearLayout) view.findViewById(R.id.a_login_ll_terms)).setVisibility(8);
    }
}
