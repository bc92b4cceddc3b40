package app.activity.listeners;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.tencent.common.app.activity.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the app website in a browser.
 */
public final class OpenWebsiteClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.SettingsFragment owner;

    public OpenWebsiteClickListener(SettingsActivity.SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference it) {
        SettingsActivity.SettingsFragment self = this.owner;
        Intrinsics.checkNotNullParameter(self, "this$0");

        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("http://website.example/app"));
            // If no app can handle the intent, the exception is only logged. The click still
            // counts as handled.
            self.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
}
