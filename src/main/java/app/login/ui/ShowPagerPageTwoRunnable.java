/*
 * Switches the pager with id a_login_lvp_content in the phone login fragment's layout to page 2.
 */
package app.login.ui;

import android.view.View;

import com.velrinor.lib.factory.widget.LViewPager;
import com.wenkin.where.R;

public final class ShowPagerPageTwoRunnable implements Runnable{

    public final LoginPhoneFragment fragment;

    public ShowPagerPageTwoRunnable(LoginPhoneFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void run(){
        View view = fragment.getView();
        // With no fragment view, as before creation or after destruction, the run returns without
        // touching the pager.
        if (view == null) {
            return;
        }
        ((LViewPager) view.findViewById(R.id.a_login_lvp_content)).setCurrentItem(2);
    }
}
