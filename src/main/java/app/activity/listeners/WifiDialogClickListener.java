package app.activity.listeners;

import android.view.View;

import com.tencent.common.app.activity.SelectWifiActivity;

import app.ui.dialog.AppUtilKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the add-Wi-Fi dialog when clicked.
 */
public final class WifiDialogClickListener implements View.OnClickListener {
    public final SelectWifiActivity activity;

    public WifiDialogClickListener(SelectWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        SelectWifiActivity self = this.activity;
        Intrinsics.checkNotNullParameter(self, "this$0");
        // The second argument is always null. WifiCallback is built with this activity.
        AppUtilKt.showAddWifiDialog(self.context, null, new WifiCallback(self));
    }
}
