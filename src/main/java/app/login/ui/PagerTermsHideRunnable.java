package app.login.ui;

import android.view.View;

import com.velrinor.lib.factory.widget.LViewPager;
import com.wenkin.where.R;

/**
 * Advances the pager to the next step and hides the terms row.
 */
public final class PagerTermsHideRunnable implements Runnable{

    public final LoginPhoneFragment fragment;
    public final LViewPager pager;

    public PagerTermsHideRunnable(LoginPhoneFragment fragment, LViewPager pager){
        this.fragment = fragment;
        this.pager = pager;
    }

    @Override
    public final void run() {
        // Page 4 (done) is used only when the account has a password and this is not a reset of a
        // forgotten one. Otherwise the pager goes to page 3 to set a password.
        int pageIndex = !fragment.isLoading || fragment.isPasswordLogin ? 3 : 4;
        pager.setCurrentItem(pageIndex);
        View view = fragment.getView();
        if (view != null) view.findViewById(R.id.a_login_ll_terms).setVisibility(View.GONE);
    }
}
