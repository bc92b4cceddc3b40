package com.tencent.proxyinner.plugin.loader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.ContextThemeWrapper;

import com.wenkin.where.R;

import app.location.capture.RockerController;

/**
 * The floating joystick's service: while it runs, RockerController shows the joystick window over
 * other apps (the overlay permission is checked by RockerSwitchListener before it is started);
 * stopping it removes the window.
 */
public class WNSProxyService extends Service {
    /** 1 while the service runs (and shows the joystick), else 0. */
    public static int ހ;

    @Override
    public void onCreate() {
        super.onCreate();
        ހ = 1;
        try {
            RockerController.Holder.instance.showRocker(new ContextThemeWrapper(this, R.style.AppTheme));
        } catch (RuntimeException e) {
            // The overlay window was refused (permission withdrawn): nothing to show.
            e.printStackTrace();
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ހ = 0;
        RockerController.Holder.instance.hideRocker();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
