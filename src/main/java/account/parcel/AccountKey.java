/*
 * Wraps an optional string as an Api options value whose equality and hash depend only on that
 * string, so two keys built from the same string match as map keys.
 */
package account.parcel;

import java.util.Arrays;

import com.google.android.gms.common.api.Api;
import app.location.parcel.ParcelReader;

public class AccountKey implements Api.ApiOptions.Optional {
    public static final AccountKey EMPTY_KEY = new AccountKey(null);

    /**
     * The API name the key stands for; EMPTY_KEY's is null. Equal keys share one hash.
     */
    public final String key;

    public AccountKey(String str) {
        this.key = str;
    }

    @Override
    public final int hashCode() {
        // Hashing a one-element array allows a null key: Arrays.hashCode gives null elements a
        // defined hash, so EMPTY_KEY hashes without error.
        return Arrays.hashCode(new Object[]{this.key});
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AccountKey)) {
            return false;
        }
        String ownKey = this.key;
        String otherKey = ((AccountKey) obj).key;
        return ParcelReader.objectsEqual(ownKey, otherKey);
    }
}
