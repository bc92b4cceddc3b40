/*
 * Applies the result of an email code request to the login screen. It shows any message from the
 * result, records on the fragment the time and address of the request, moves the pager to page 1
 * and starts the fragment's countdown timer, which updates the given text view through a
 * RegisterCountdownViewUpdater.
 */
package app.login.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.widget.LViewPager;
import com.velrinor.lib.factory.widget.LViewSwitcher;
import app.api.result.ApiResult;
import app.device.toolkit.TickTimer;

public final class EmailResultRunnable implements Runnable{

    public final ApiResult resultInfo;
    public final EmailLoginFragment fragment;
    public final LViewSwitcher switcher;
    public final String inputEmail;
    public final LViewPager pager;
    public final TextView view;

    public EmailResultRunnable(ApiResult resultInfo, EmailLoginFragment fragment, LViewSwitcher switcher, String inputEmail, LViewPager pager, TextView view){
        this.resultInfo = resultInfo;
        this.fragment = fragment;
        this.switcher = switcher;
        this.inputEmail = inputEmail;
        this.pager = pager;
        this.view = view;
    }

    @Override
    public final void run() {
        // The snackbar is skipped for an empty or null message and while the fragment is detached;
        // the steps after it still run.
        if(!TextUtils.isEmpty(resultInfo.getMessage())){
            if (!fragment.isDetached()) {
                Snackbar.make(switcher, resultInfo.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        }
        fragment.lastRequestTime = System.currentTimeMillis();
        fragment.lastRequestedEmail = inputEmail;
        pager.setCurrentItem(1);
        TickTimer tickTimer = fragment.vercodeTimer;
        // With no timer the countdown is skipped, but the page change and recorded values still
        // take effect.
        if(tickTimer != null){
            // count down the verification code interval, ticking once per second
            tickTimer.start(fragment.requestIntervalMillis, 1000L, new RegisterCountdownViewUpdater(this.view, fragment));
        }
    }
}
