package account.parcel;

import java.util.Arrays;

import sdk.client.base.common.internal.api.ApiKeys;
import sdk.client.base.common.parcel.ParcelReader;

public class AccountKey implements ApiKeys.KeyMarker {
    public static final AccountKey EMPTY_KEY = new AccountKey(null);

    /**
     * key is null in every instance, so all instances are equal and share one hash.
     */
    public final String key = null;

    public AccountKey(String str) {
    }

    @Override
    public final int hashCode() {
        // hashCode and equals both use key alone, which keeps them consistent.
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
