/*
 * Cancels the presenter's countdown timer when its dialog is dismissed, skipping the cancel while
 * countDownTimer is still null.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import app.device.toolkit.TickTimer;

// 在弹窗销毁的时候停止计时
public class DismissListener implements DialogInterface.OnDismissListener {
    public final AlipayDialog presenter;

    public DismissListener(AlipayDialog presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        TickTimer timer = presenter.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
    }
}
