package app.activity.listeners;

import android.preference.SwitchPreference;

import kotlin.jvm.internal.Intrinsics;

/**
 * Marks the SELinux status as unknown when getenforce reports an error.
 */
public final class SetSelinuxUnknownRunnable implements Runnable {
    public final SwitchPreference preference;

    public SetSelinuxUnknownRunnable(SwitchPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void run() {
        SwitchPreference selinuxStatus = this.preference;
        Intrinsics.checkNotNullParameter(selinuxStatus, "$sp_selinux_status");
        // Only the summary changes; the switch keeps its checked state.
        selinuxStatus.setSummary("Unknown");
    }
}
