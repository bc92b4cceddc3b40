package com.tencent.proxyinner.plugin.loader;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * The keep-alive state: whether the system lets the app keep mocking in the background. ށ reads
 * the state, ؠ tells whether battery optimisation leaves the app alone, ֏ whether background work
 * is not restricted, and ހ opens the system screen where the user lifts the limit.
 */
public final class NowQTServiceProxy {

    private static volatile boolean ignoringBatteryOptimizations;
    private static volatile boolean backgroundAllowed;

    private NowQTServiceProxy() {
    }

    /** Reads the keep-alive state from the system; ؠ and ֏ answer from this reading. */
    public static void ށ(Context context) {
        String pkg = context.getPackageName();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        ignoringBatteryOptimizations = pm != null && pm.isIgnoringBatteryOptimizations(pkg);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        backgroundAllowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                || am == null || !am.isBackgroundRestricted();
    }

    /** Battery optimisation leaves the app alone (as last read by ށ). */
    public static boolean ؠ(Context context) {
        return ignoringBatteryOptimizations;
    }

    /** Background work is not restricted for the app (as last read by ށ). */
    public static boolean ֏(Context context) {
        return backgroundAllowed;
    }

    /**
     * Opens the system screen that exempts the app from battery optimisation: the request for
     * this app, else the list of exemptions, else the app's details page.
     */
    public static void ހ(Context context) {
        Intent[] intents = {
                new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.getPackageName())),
                new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()))
        };
        for (Intent intent : intents) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                // No screen for this one here; try the next.
            }
        }
    }
}
