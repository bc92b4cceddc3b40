package app.activity.listeners;

import android.os.Handler;
import android.preference.SwitchPreference;

import com.tencent.common.app.activity.SettingsActivity;

import app.device.toolkit.CommandResult;
import app.device.toolkit.StringUtils;
import app.ui.dialog.AppUtilKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Reads the SELinux mode with getenforce and passes the result to the UI through the handler.
 */
public final class CheckSelinuxStatusRunnable implements Runnable {
    public final SettingsActivity.SettingsFragment fragment;
    public final Handler handler;
    public final SwitchPreference preference;

    public CheckSelinuxStatusRunnable(SettingsActivity.SettingsFragment fragment, Handler handler, SwitchPreference preference) {
        this.fragment = fragment;
        this.handler = handler;
        this.preference = preference;
    }

    @Override
    public final void run() {
        SettingsActivity.SettingsFragment self = this.fragment;
        Handler handler = this.handler;
        SwitchPreference selinuxStatus = this.preference;
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullParameter(handler, "$mianHandler");
        Intrinsics.checkNotNullParameter(selinuxStatus, "$sp_selinux_status");

        // The shell result is read on whatever thread runs this; only the preference updates are
        // posted to the handler.
        CommandResult result = AppUtilKt.execShell(true, "getenforce");
        // If the fragment detached while the command ran, nothing is posted and no listener is
        // attached.
        if (!self.isDetached()) {
            String errmsg = result.errorMsg;
            String sucmsg = result.successMsg;
            // Error output takes precedence and yields "Unknown". If both outputs are empty, the
            // summary is left unchanged.
            if (errmsg != null && StringUtils.hasText(StringsKt.trim(errmsg).toString())) {
                handler.post(new SetSelinuxUnknownRunnable(selinuxStatus));
            } else if (sucmsg != null && StringUtils.hasText(StringsKt.trim(sucmsg).toString())) {
                handler.post(new UpdateSelinuxStatusRunnable(selinuxStatus, sucmsg));
            }

            // The change listener is attached only after the status has been read.
            selinuxStatus.setOnPreferenceChangeListener(new SelinuxStatusListener(self, selinuxStatus));
        }
    }
}
