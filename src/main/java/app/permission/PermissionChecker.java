package app.permission;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Permission check used by the Google route picker: whether this app holds a runtime permission.
 */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the permission in this app. */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
