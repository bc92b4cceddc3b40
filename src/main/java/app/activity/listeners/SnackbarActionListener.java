package app.activity.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * The OK action of a notice snackbar: closes it.
 */
public final class SnackbarActionListener implements View.OnClickListener {

    public final Snackbar snackbar;

    public SnackbarActionListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View v) {
        snackbar.dismiss();
    }
}
