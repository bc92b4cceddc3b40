package app.activity.listeners;

import android.content.Intent;
import android.preference.Preference;

import app.launch.IntentLauncher;
import com.tencent.common.app.activity.SettingsActivity;

import app.config.remote.RemoteConfig;
import kotlin.jvm.internal.Intrinsics;

/**
 * 打开DIY界面
 */
public final class OpenDiyPackageClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsActivity.SettingsFragment owner;

    public OpenDiyPackageClickListener(SettingsActivity.SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference it) {
        SettingsActivity.SettingsFragment self = this.owner;
        Intrinsics.checkNotNullParameter(self, "this$0");

        // The screen opens only when the remote function "diypackage" is enabled. Otherwise the
        // click does nothing but is still handled.
        if (RemoteConfig.isFuncEnabled("diypackage")) {
            IntentLauncher.launch(self.getActivity(), "diypackage");
        }
        return true;
    }
}
