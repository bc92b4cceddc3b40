/*
 * Shows a bottom-aligned text toast on the main thread. Called there, it runs at once; from
 * another thread, it is posted to the main Looper. A null context does nothing. The two static
 * fields hold the shared toasts used by ToastTask and ToastViewTask.
 */
package app.device.toolkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    public static Toast toast;
    public static Toast viewToast;

    public static void showToast(Context context, CharSequence text, int duration) {
        if (context == null) {
            return;
        }
        ToastTask toastTask = new ToastTask(context, duration, text, Gravity.BOTTOM);
        if (isMainThread()) {
            toastTask.run();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(toastTask);
        }
    }

    public static boolean isMainThread() {
        Thread currentThread = Thread.currentThread();
        Thread mainLooperThread = Looper.getMainLooper().getThread();
        return mainLooperThread == currentThread;
    }

}
