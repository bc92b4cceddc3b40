package app.activity.listeners;

import android.preference.SwitchPreference;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Shows the getenforce output on the SELinux switch.
 */
public final class UpdateSelinuxStatusRunnable implements Runnable {
    public final SwitchPreference preference;
    public final String message;

    public UpdateSelinuxStatusRunnable(SwitchPreference preference, String sucmsg) {
        this.preference = preference;
        this.message = sucmsg;
    }

    @Override
    public final void run() {
        SwitchPreference selinuxStatus = this.preference;
        String sucmsg = this.message;
        Intrinsics.checkNotNullParameter(selinuxStatus, "$sp_selinux_status");
        Intrinsics.checkNotNullExpressionValue(sucmsg, "sucmsg");
        // The summary shows the trimmed output.
        selinuxStatus.setSummary(StringsKt.trim(sucmsg).toString());
        // The switch's checked state comes from comparing the output with "Enforcing".
        selinuxStatus.setChecked(StringsKt.startsWith(sucmsg, "Enforcing", false));
    }
}
