/*
 * Runnable that switches the fragment's login pager to a fixed page, and does nothing once the
 * fragment's view is gone.
 */
package app.login.ui;

import android.view.View;

import com.velrinor.lib.factory.widget.LViewPager;
import com.wenkin.where.R;

public final class SwitchPageTask implements Runnable {

    public final LoginPhoneFragment fragment;

    public SwitchPageTask(LoginPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        View view = fragment.getView();
        if (view == null) {
            return;
        }
        // The pager is found by id on each run instead of being stored, so it always belongs to
        // the current view.
        LViewPager viewPager = view.findViewById(R.id.a_login_lvp_content);
        // 切换到第五个页面
        viewPager.setCurrentItem(4);
    }
}
