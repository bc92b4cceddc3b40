/*
 * Value key for a connection, built from a required package name and action plus a user id and an
 * explicit flag, with equality and hashing over those four; it also exposes a fixed content URI.
 */
package account.parcel;

import android.net.Uri;

import java.util.Arrays;
import java.util.Objects;

import app.location.parcel.ParcelReader;

public final class ConnectionKey {
    public static final Uri CONTENT_URI;
    public final String action;
    public final boolean explicit;
    public final String packageName;
    public final int userId;

    static {
        // The URI has the content scheme and a fixed authority, with no path.
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority("com.google.android.gms.chimera");
        CONTENT_URI = builder.build();
    }

    @Override
    public final int hashCode() {
        // The null in the third slot matches the objectsEqual(null, null) term in equals, so equal
        // keys give equal hashes.
        return Arrays.hashCode(new Object[]{packageName, action, null, Integer.valueOf(userId), Boolean.valueOf(explicit)});
    }

    @Override
    public final String toString() {
        // The text form is only the package name, so keys differing in action, user or flag print
        // alike.
        String str = packageName;
        if (str == null) {
            Objects.requireNonNull(null, "null reference");
            throw null;
        }
        return str;
    }

    public ConnectionKey(String str, String str2, int i, boolean z) {
        ParcelReader.checkNotNull(str);
        this.packageName = str;
        ParcelReader.checkNotNull(str2);
        this.action = str2;
        this.userId = i;
        this.explicit = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionKey)) {
            return false;
        }
        ConnectionKey connectionKey = (ConnectionKey) obj;
        return ParcelReader.objectsEqual(this.packageName, connectionKey.packageName) && ParcelReader.objectsEqual(this.action, connectionKey.action) && ParcelReader.objectsEqual(null, null) && this.userId == connectionKey.userId && this.explicit == connectionKey.explicit;
    }
}
