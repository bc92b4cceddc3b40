/*
 * Ends the whole process with exit code 0 when the update dialog is dismissed and isForceUpdate is
 * 1, so a forced update cannot be skipped. For any other value, dismissal does nothing.
 */
package app.update.ui;

import android.content.DialogInterface;

public class UpdateDismissListener implements DialogInterface.OnDismissListener {

    public final UpdateContext updateContext;

    public UpdateDismissListener(final UpdateContext _ctx) {
        updateContext = _ctx;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (updateContext.versionInfo.isForceUpdate() == 1)
            Runtime.getRuntime().exit(0);
    }

}
