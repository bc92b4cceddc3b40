package app.activity.listeners;

import android.preference.Preference;

import com.tencent.common.app.activity.SettingsActivity;
import com.wenkin.where.R;

import app.core.base.shell.su.SuPrefix;
import app.ui.dialog.AppUtilKt;
import app.calvitor.inject.CalviTorInjector;
import app.mock.location.ToastHelper;
import kotlin.jvm.internal.Intrinsics;

/**
 * 清理环境Click监听
 */
public final class ClearEnvClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.SettingsFragment owner;

    public ClearEnvClickListener(SettingsActivity.SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference it) {
        SettingsActivity.SettingsFragment self = this.owner;
        Intrinsics.checkNotNullParameter(self, "this$0");

        // Locking the class keeps this from interleaving with other code that synchronizes on
        // CalviTorInjector.class.
        synchronized (CalviTorInjector.class) {
            // The installed flag is reset before the files are removed.
            CalviTorInjector.installed = false;
            AppUtilKt.execShell(true, "rm -rf /data/calvitor/");
            AppUtilKt.execShell(true, "rm -rf " + "/data/calvitor/" + "*");
            // Each removal is tried both plain and with SuPrefix, for the directory and for its
            // contents.
            AppUtilKt.execShell(true, SuPrefix.PREFIX + " rm -rf /data/calvitor/");
            AppUtilKt.execShell(true, SuPrefix.PREFIX + " rm -rf /data/calvitor/*");
        }

        // Command results are ignored, so the toast appears even if a removal failed.
        ToastHelper.showToastText(self.getActivity(), self.getString(R.string.a_settings_item_clearenv_finish));
        return true;
    }
}
