/*
 * Immutable pair of the fetched VersionInfo and a Context, shared by the update click and dismiss
 * listeners. It adds no methods of its own.
 */
package app.update.ui;

import android.content.Context;

import com.velrinor.common.version.LOverrideActivity;

import app.update.model.VersionInfo;

public final class UpdateContext implements LOverrideActivity.UpdateCallback {

    public final VersionInfo versionInfo;
    public final Context context;

    public UpdateContext(final VersionInfo _versionInfo, final Context _context) {
        versionInfo = _versionInfo;
        context = _context;
    }

}
