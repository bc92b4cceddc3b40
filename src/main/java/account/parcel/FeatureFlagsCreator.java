package account.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.location.parcel.ParcelReader;

/**
 * Reads FeatureFlags from the fields FeatureFlags.writeToParcel writes, ids 1 to 5.
 */
public final class FeatureFlagsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int version = 0;
        boolean enabled = false;
        boolean verbose = false;
        int level = 0;
        int limit = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 1:
                    version = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    enabled = ParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    verbose = ParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    level = ParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    limit = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.assertObjectEnd(parcel, end);
        return new FeatureFlags(version, enabled, verbose, level, limit);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FeatureFlags[size];
    }
}
