/*
 * UI task run after a verification code request succeeds on the phone screen. It shows any server
 * message, then records the request time and a key made from the area code plus the phone. It then
 * moves the pager to index 1 and starts the resend countdown on the given text view.
 */
package app.login.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.widget.LViewPager;
import com.velrinor.lib.factory.widget.LViewSwitcher;

import app.api.result.ApiResult;
import kotlin.jvm.internal.Intrinsics;

public final class VerifySuccessTask implements Runnable {

    public final ApiResult resultInfo;
    public final LoginPhoneFragment fragment;
    public final LViewSwitcher switcher;
    public final String inputAreaCode;
    public final String inputPhone;
    public final LViewPager pager;
    public final TextView view;

    public VerifySuccessTask(ApiResult resultInfo, LoginPhoneFragment fragment,
                             LViewSwitcher switcher, String inputAreaCode, String inputPhone,
                             LViewPager pager, TextView view) {
        this.resultInfo = resultInfo;
        this.fragment = fragment;
        this.switcher = switcher;
        this.inputAreaCode = inputAreaCode;
        this.inputPhone = inputPhone;
        this.pager = pager;
        this.view = view;
    }

    @Override
    public final void run() {
        // TextUtils.isEmpty is true for both null and "", so no empty snackbar is shown.
        if (!TextUtils.isEmpty(resultInfo.getMessage()) && !fragment.isDetached()) {
            Snackbar.make(switcher, resultInfo.getMessage(), Snackbar.LENGTH_LONG).show();
        }
        // 记录请求时间和手机号
        fragment.lastRequestTime = System.currentTimeMillis();
        // stringPlus joins the two values as text, writing "null" for a null part: "1" and
        // "5550100" give "15550100".
        fragment.lastRequestKey = Intrinsics.stringPlus(inputAreaCode, inputPhone);
        pager.setCurrentItem(1);
        if (fragment.getTickTimer() != null) {
            // The countdown lasts minRequestInterval milliseconds and ticks every 1000 ms. Without
            // a timer, the button label is left unchanged.
            fragment.getTickTimer().start(fragment.minRequestInterval, 1000,
                    new CountdownViewUpdater(view, fragment));
        }
    }
}
