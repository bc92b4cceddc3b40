package app.calvitor.ui;

import android.os.AsyncTask;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * The OK action of the route tab's "finished" snackbar: closes it. The same listener as
 * app.activity.listeners.SnackbarActionListener (which it hands the click to), under the name and
 * constructor RouteFragment uses.
 */
public class SnackbarActionListener implements View.OnClickListener {
    public final app.activity.listeners.SnackbarActionListener target;

    public SnackbarActionListener(AsyncTask<?, ?, ?> task, Snackbar snackbar) {
        this.target = new app.activity.listeners.SnackbarActionListener(snackbar);
    }

    @Override
    public void onClick(View v) {
        target.onClick(v);
    }
}
