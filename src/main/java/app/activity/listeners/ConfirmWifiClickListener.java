package app.activity.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.common.app.activity.SelectWifiActivity;
import com.wenkin.where.R;

import app.ui.dialog.AppUtilKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Done button handler: it returns the chosen Wi-Fi to the calling activity.
 */
public final class ConfirmWifiClickListener implements View.OnClickListener {
    public final SelectWifiActivity activity;

    public ConfirmWifiClickListener(SelectWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        SelectWifiActivity self = this.activity;
        Intrinsics.checkNotNullParameter(self, "this$0");
        // With no selection, the activity stays open and a short hint is anchored to the done
        // button.
        if (self.selectedWifi == null) {
            FloatingActionButton button = self.findViewById(R.id.a_select_wifi_btn_done);
            String text = self.getString(R.string.a_select_wifi_hint_please_select_wifi);
            AppUtilKt.showSnackbar(button, text, Snackbar.LENGTH_SHORT).show();
        } else {
            // Callers must read the result under the extra key "selectedWifi".
            Intent result = new Intent().putExtra("selectedWifi", self.selectedWifi);
            // RESULT_OK is set before finish() so the caller receives the result.
            self.setResult(Activity.RESULT_OK, result);
            self.finish();
        }
    }
}
