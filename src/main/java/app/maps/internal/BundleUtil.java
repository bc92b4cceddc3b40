package app.maps.internal;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Moves saved state between the fragment's bundles and the map delegate's. Values the map
 * delegate reads (MapOptions) are put in a bundle of their own that carries this class loader.
 */
public final class BundleUtil {
    private BundleUtil() {
    }

    /** Copies every entry of from into to; a null on either side copies nothing. */
    public static void copy(Bundle from, Bundle to) {
        if (from == null || to == null) {
            return;
        }
        from.setClassLoader(BundleUtil.class.getClassLoader());
        to.putAll(from);
    }

    /** Puts value under key, with the class loader set so the delegate can read it back. */
    public static void putParcelable(Bundle bundle, String key, Parcelable value) {
        bundle.setClassLoader(BundleUtil.class.getClassLoader());
        bundle.putParcelable(key, value);
    }
}
