package account.parcel;

import android.net.Uri;

public final class PlusUrls {

    /**
     * Parsed once when the class loads and shared as an immutable Uri.
     */
    public static final Uri BASE_URI = Uri.parse("https://plus.google.com/");

    static {
        // the built URI is not kept
        BASE_URI.buildUpon().appendPath("circles").appendPath("find").build();
    }
}
