/*
 * Shows a toast whose content is a given View, at a chosen gravity and offset. Unlike ToastTask,
 * each run makes a new Toast and stores it in ToastUtil.viewToast, replacing the earlier
 * reference. Any Throwable is printed instead of thrown.
 */
package app.device.toolkit;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class ToastViewTask implements Runnable {

    public final Context context;
    public final int duration;
    public final View view;
    public final int gravity;
    public final int xOffset;
    public final int yOffset;

    public ToastViewTask(Context context, int duration, View view, int gravity, int xOffset, int yOffset) {
        this.context = context;
        this.duration = duration;
        this.view = view;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public void run() {
        try {
            // Created with the application context so the toast does not keep an activity alive.
            ToastUtil.viewToast = Toast.makeText(context.getApplicationContext(), "", duration);
            ToastUtil.viewToast.setView(view);
            ToastUtil.viewToast.setDuration(duration);
            ToastUtil.viewToast.setGravity(gravity, xOffset, yOffset);
            ToastUtil.viewToast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
