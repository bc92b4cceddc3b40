/*
 * Runnable that shows a long snackbar with the given message, anchored on the view switcher, as
 * long as the fragment is not detached.
 */
package app.login.ui;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.widget.LViewSwitcher;

public final class ShowMessageTask implements Runnable {

    public final LoginPhoneFragment fragment;
    public final LViewSwitcher switcher;
    public final String message;

    public ShowMessageTask(LoginPhoneFragment fragment, LViewSwitcher switcher, String message) {
        this.fragment = fragment;
        this.switcher = switcher;
        this.message = message;
    }

    @Override
    public final void run() {
        if (!fragment.isDetached()) {
            // Snackbar.make searches upward from the switcher for a parent view that can host the
            // bar.
            Snackbar.make(switcher, message, Snackbar.LENGTH_LONG).show();
        }
    }
}
