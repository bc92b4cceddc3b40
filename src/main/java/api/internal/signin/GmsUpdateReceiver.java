/*
 * Broadcast receiver that waits for an intent whose data names the com.google.android.gms package.
 * On a match it calls onGmsUpdated on the owner's manager, dismisses the owner's dialog if it is
 * showing, and unregisters itself. Whoever registers the receiver must set context, or unregister
 * does nothing.
 */
package api.internal.signin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class GmsUpdateReceiver extends BroadcastReceiver {

    public final ProgressDialogController owner;

    /**
     * Set when the receiver is registered; unregister uses it and then clears it.
     */
    public Context context;

    public GmsUpdateReceiver(ProgressDialogController ProgressDialogController) {
        owner = ProgressDialogController;
    }

    @Override
    public final void onReceive(Context receiverContext, Intent intent) {
        Uri idk = intent.getData();
        // For a package:com.google.android.gms URI the scheme-specific part is the package name; a
        // null data URI gives null, which never matches.
        String idk2 = idk != null ? idk.getSchemeSpecificPart() : null;
        if ("com.google.android.gms".equals(idk2)) {
            ProgressDialogController owner2 = owner;
            owner2.callback.manager.onGmsUpdated();
            if (owner2.dialog.isShowing()) {
                owner2.dialog.dismiss();
            }
            unregister();
        }
    }

    /**
     * Synchronized, and clears context, so a second call does not unregister again, which would
     * throw IllegalArgumentException.
     */
    public final synchronized void unregister() {
        if (context != null) {
            context.unregisterReceiver(this);
        }
        context = null;
    }
}
