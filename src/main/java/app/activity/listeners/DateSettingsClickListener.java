/*
 * Dialog button handler that opens the system date and time settings and falls back to the general
 * settings screen if that fails; a failure of the fallback is only logged.
 */
package app.activity.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.tencent.common.app.activity.MainActivity;

/**
 * 日期设置点击监听器
 */
public class DateSettingsClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DateSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Reached only when the date settings screen could not be started.
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
