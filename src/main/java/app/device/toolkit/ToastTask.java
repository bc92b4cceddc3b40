/*
 * Shows text in the single Toast kept in ToastUtil.toast, reusing it so a new message replaces the
 * current one instead of queuing behind it.
 */
package app.device.toolkit;

import android.content.Context;
import android.widget.Toast;

public final class ToastTask implements Runnable {

    public final Context context;
    public final int duration;
    public final CharSequence text;
    public final int gravity;

    public ToastTask(Context context, int duration, CharSequence text, int gravity) {
        this.context = context;
        this.duration = duration;
        this.text = text;
        this.gravity = gravity;
    }

    @Override
    public void run() {
        try {
            if (ToastUtil.toast == null) {
                ToastUtil.toast = Toast.makeText(context.getApplicationContext(), "", duration);
            }
            ToastUtil.toast.setText(text);
            ToastUtil.toast.setDuration(duration);
            // Gravity is applied with no horizontal offset and a vertical offset of 100 pixels.
            ToastUtil.toast.setGravity(gravity, 0, 100);
            ToastUtil.toast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
