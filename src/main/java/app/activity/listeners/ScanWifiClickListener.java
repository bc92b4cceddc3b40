package app.activity.listeners;

import android.view.View;

import com.tencent.common.app.activity.SelectWifiActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts a Wi-Fi scan from a click. The clicked view is not used.
 */
public final class ScanWifiClickListener implements View.OnClickListener {
    public final SelectWifiActivity activity;

    public ScanWifiClickListener(SelectWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SelectWifiActivity self = this.activity;
        Intrinsics.checkNotNullParameter(self, "this$0");
        // Always passes false, whichever view was clicked.
        self.startWifiScan(false);
    }
}
