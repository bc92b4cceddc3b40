package app.location.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.device.toolkit.FloatingViewManager;

/**
 * Removes the menu's floating window when its closing reveal ends.
 */
public class HideOnAnimationEndListener extends AnimatorListenerAdapter {
    public final RockerController menu;

    public HideOnAnimationEndListener(RockerController menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Opened again while closing: the menu stays.
        if (!menu.menuOpen) {
            FloatingViewManager.removeFloatingView(menu.menuView);
        }
    }
}
