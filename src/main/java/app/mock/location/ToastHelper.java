package app.mock.location;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.wenkin.where.R;

import app.device.toolkit.ToastUtil;
import app.device.toolkit.ToastViewTask;
import app.main.BaseApplication;

/**
 * Toasts by text or string resource through ToastUtil's shared toast, and a toast with its own
 * text view at a chosen gravity. Every call may come from any thread.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void showToastText(Context context, CharSequence text) {
        ToastUtil.showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(Context context, int resId) {
        showToastResWithDuration(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastResWithDuration(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        ToastUtil.showToast(context, context.getString(resId), duration);
    }

    /**
     * Shows text in a rounded dark box at the given gravity.
     */
    public static void showToastView(Context context, CharSequence text, int duration, int gravity) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        float density = app.getResources().getDisplayMetrics().density;
        TextView view = new TextView(app);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        view.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        view.setBackground(background);
        // Off the bottom or top edge by 100 px like the shared toast; centred toasts are not moved.
        int yOffset = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL ? 0 : 100;
        ToastViewTask task = new ToastViewTask(app, duration, view, gravity, 0, yOffset);
        if (ToastUtil.isMainThread()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /**
     * Tells the user the feature needs Pro.
     */
    public static void showNoProAuthorityHint() {
        showToastRes(BaseApplication.instance, R.string.hint_pro_only);
    }
}
