/*
 * Caches Google Play services availability results per minimum APK version. resolveAvailability
 * returns 0 without any lookup when the client does not require Play services. Otherwise it
 * returns a cached value, reuses a 0 recorded for a higher version, or asks the resolver and
 * stores the answer.
 */
package account.parcel;

import android.content.Context;
import android.util.SparseIntArray;

import java.util.Objects;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;

public final class ApiAvailabilityCache {
    public final SparseIntArray cache = new SparseIntArray();
    public GoogleApiAvailabilityLight resolver;

    public ApiAvailabilityCache(GoogleApiAvailabilityLight availabilityResolver) {
        Objects.requireNonNull(availabilityResolver, "null reference");
        this.resolver = availabilityResolver;
    }

    public final int resolveAvailability(Context context, Api.Client apiInfo) {
        Objects.requireNonNull(context, "null reference");
        Objects.requireNonNull(apiInfo, "null reference");
        if (!apiInfo.requiresGooglePlayServices()) {
            return 0;
        }
        int key = apiInfo.getMinApkVersion();
        // -1 is the miss marker for SparseIntArray.get.
        int cached = this.cache.get(key, -1);
        if (cached != -1) {
            return cached;
        }
        // A result of 0 cached for any higher key is reused for this key
        int result = -1;
        int index = 0;
        while (true) {
            if (index >= this.cache.size()) {
                break;
            }
            int keyAt = this.cache.keyAt(index);
            // Example: if version 12 was cached as 0, a query for 10 returns 0 without calling the
            // resolver, treating success at a higher minimum as success at any lower one.
            if (keyAt > key && this.cache.get(keyAt) == 0) {
                result = 0;
                break;
            }
            index++;
        }
        if (result == -1) {
            result = this.resolver.isGooglePlayServicesAvailable(context, key);
        }
        // Derived results are stored too, so the next call with this key returns directly.
        this.cache.put(key, result);
        return result;
    }
}
