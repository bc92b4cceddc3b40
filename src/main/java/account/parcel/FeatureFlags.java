/*
 * Parcelable set of five settings: an int, two booleans and two more ints. They are written under
 * field ids 1 to 5 in declaration order, between beginObjectHeader and finishObjectHeader, and
 * SettingsHolder keeps a default instance of this type.
 */
package account.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import telemetry.parcel.AbstractParcelable;
import app.location.parcel.ParcelReader;

public class FeatureFlags extends AbstractParcelable {
    public static final Parcelable.Creator<FeatureFlags> CREATOR = new FeatureFlagsCreator();
    public final int version;
    public final boolean enabled;
    public final boolean verbose;
    public final int level;
    public final int limit;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginHeader = ParcelReader.beginObjectHeader(parcel, 20293);
        // Each field header holds the field size in the high half and the field id in the low half
        int version = this.version;
        parcel.writeInt(262145);
        parcel.writeInt(version);
        boolean enabled = this.enabled;
        // Booleans are written as four-byte ints, 1 for true and 0 for false, so their headers
        // carry size 4 like the ints: 262146 is 4 << 16 | 2.
        parcel.writeInt(262146);
        parcel.writeInt(enabled ? 1 : 0);
        boolean verbose = this.verbose;
        parcel.writeInt(262147);
        parcel.writeInt(verbose ? 1 : 0);
        int level = this.level;
        parcel.writeInt(262148);
        parcel.writeInt(level);
        int limit = this.limit;
        parcel.writeInt(262149);
        parcel.writeInt(limit);
        ParcelReader.finishObjectHeader(parcel, beginHeader);
    }

    public FeatureFlags(int version, boolean enabled, boolean verbose, int level, int limit) {
        this.version = version;
        this.enabled = enabled;
        this.verbose = verbose;
        this.level = level;
        this.limit = limit;
    }
}
