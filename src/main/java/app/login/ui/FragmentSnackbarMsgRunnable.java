/*
 * Shows a fixed message in a long snackbar anchored to the switcher when the runnable runs on an
 * email login screen.
 */
package app.login.ui;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.widget.LViewSwitcher;

public final class FragmentSnackbarMsgRunnable implements Runnable{

    public final LViewSwitcher switcher;
    public final String message;
    public final EmailLoginFragment fragment;

    public FragmentSnackbarMsgRunnable(EmailLoginFragment fragment, LViewSwitcher switcher, String message){
        this.fragment = fragment;
        this.switcher = switcher;
        this.message = message;
    }

    @Override
    public final void run() {
        // Nothing is shown while the fragment is detached, so a run after it leaves its activity
        // is silent.
        if (!fragment.isDetached()) {
            Snackbar.make(switcher, message, Snackbar.LENGTH_LONG).show();
        }
    }
}
