/*
 * Builds and shows a help dialog about step mocking when the menu item is clicked. It uses the
 * menu's context, and it sets the dialog's window type so the dialog can sit over other apps the
 * way the floating menu does.
 */
package app.location.capture;

import android.app.AlertDialog;
import android.os.Build;
import android.view.WindowManager;

import android.view.View;

import com.wenkin.where.R;

/**
 * Explains step mocking, in a dialog over other apps (the menu floats over them).
 */
public class HelpDialogClickListener implements View.OnClickListener {
    public final RockerController menu;

    public HelpDialogClickListener(RockerController menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        AlertDialog dialog = new AlertDialog.Builder(menu.context)
                .setTitle(R.string.l_rocker_menu_item_mockstep)
                .setMessage("While the joystick moves the place, steps are counted at the stride frequency"
                        + " (steps per second) and handed to the mocking service.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
        if (dialog.getWindow() != null) {
            // From Android 8.0 (O) on, overlay windows must use TYPE_APPLICATION_OVERLAY, so
            // TYPE_SYSTEM_ALERT is used only on older releases.
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // No overlay permission any more.
            e.printStackTrace();
        }
    }
}
