/*
 * Helpers that set a view's enabled state from any thread, and that look up a system service
 * binder by name through reflection on android.os.ServiceManager.
 */
package app.device.toolkit;

import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.ui.dialog.AppUtilKt;

public class ViewServiceUtil {

    public static void setViewEnabled(final View view, final boolean enabled) {
        if (view == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                view.setEnabled(enabled);
                // Only direct children change; grandchildren keep their state.
                if (view instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        View v = ((ViewGroup) view).getChildAt(i);
                        v.setEnabled(enabled);
                    }
                }
            }
        };
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            // Off the main thread the change is posted to the view's queue, so it happens later,
            // not before this method returns.
            view.post(runnable);
        }
    }

    public static IBinder getServiceBinder(ClassLoader classLoader, String name) {
        try {
            Class<?> clz = Class.forName("android.os.ServiceManager", true, classLoader);
            // getService is static, so the receiver is null. Any failure is printed and null is
            // returned.
            return (IBinder) AppUtilKt.invokeHiddenMethod(null, clz, "getService", new Class[]{String.class}, new Object[]{name});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
