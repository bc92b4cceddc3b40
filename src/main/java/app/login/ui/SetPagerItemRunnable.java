/*
 * UI task that moves the email fragment's pager to index 2, its third page. It does nothing once
 * the fragment's view is gone.
 */
package app.login.ui;

import android.view.View;

import com.velrinor.lib.factory.widget.LViewPager;
import com.wenkin.where.R;

public final class SetPagerItemRunnable implements Runnable {
    public final EmailLoginFragment fragment;

    public SetPagerItemRunnable(EmailLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        View view = fragment.getView();
        // getView returns null before the view is created or after it is destroyed.
        if (view == null) {
            return;
        }
        ((LViewPager) view.findViewById(R.id.a_login_lvp_content)).setCurrentItem(2);
    }
}
