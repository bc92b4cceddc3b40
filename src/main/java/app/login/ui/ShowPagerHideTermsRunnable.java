/*
 * UI task that picks the pager page from two fragment flags and then hides the terms row.
 */
package app.login.ui;

import android.view.View;

import com.velrinor.lib.factory.widget.LViewPager;
import com.wenkin.where.R;

public final class ShowPagerHideTermsRunnable implements Runnable {
    public final EmailLoginFragment fragment;
    public final LViewPager pager;

    public ShowPagerHideTermsRunnable(EmailLoginFragment fragment, LViewPager pager) {
        this.fragment = fragment;
        this.pager = pager;
    }

    @Override
    public final void run() {
        // Page 4 is chosen only when isLoading is true and isRegister is false. For example, true
        // and false give 4, and the other three pairs give 3.
        pager.setCurrentItem((!fragment.isLoading || fragment.isRegister) ? 3 : 4);
        // The terms row is then hidden whichever page was chosen.
        View view = fragment.getView();
        if (view != null) view.findViewById(R.id.a_login_ll_terms).setVisibility(View.GONE);
    }
}
