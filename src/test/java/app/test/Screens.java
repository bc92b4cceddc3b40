package app.test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Test helper: waits for work that the app runs on other threads, and finds texts on screen.
 */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds, for at most twenty seconds (a loaded machine is slow). */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 20_000);
    }

    /** Runs the main looper for a while, so that work the app would do meanwhile gets done. */
    public static void idleFor(long millis) {
        waitFor(() -> false, millis);
    }

    private static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Whether a shown TextView under root has exactly this text. */
    public static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The fragment of this class among the activity's (a MainActivity tab) once its view is made, or null. */
    public static <T extends androidx.fragment.app.Fragment> T tab(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        Object[] found = new Object[1];
        waitFor(() -> (found[0] = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.getView() != null).findFirst().orElse(null)) != null);
        return type.cast(found[0]);
    }

    /** A pull on the list, as SwipeRefreshLayout reports it to its listener. */
    public static void pull(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /** The shown dialog with this text (the offline dialog of NetworkChecker may be shown as well). */
    public static android.app.Dialog shownDialog(String text) {
        android.app.Dialog[] found = new android.app.Dialog[1];
        waitFor(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        if (found[0] == null) {
            throw new AssertionError(text);
        }
        return found[0];
    }
}
