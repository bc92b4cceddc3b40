package app.activity.listeners;

import android.view.View;

/**
 * The "OK" action of the Wi-Fi picker's hint: the snackbar closes itself when its action is
 * clicked, so nothing more is done here.
 */
public final class OkClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
    }
}
