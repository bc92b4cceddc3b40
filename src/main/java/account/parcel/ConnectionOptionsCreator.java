/*
 * Rebuilds a SessionConfig from a Parcel by reading numbered fields until the block end that
 * beginRead reports, then passing them to the constructor in field-id order 1 to 6.
 */
package account.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.location.parcel.ParcelReader;

public final class ConnectionOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int beginRead = ParcelReader.beginRead(parcel);
        // Fields missing from the parcel keep these defaults: null flags and arrays, false
        // booleans and a zero int.
        FeatureFlags featureFlags = null;
        int[] iArr = null;
        int[] iArr2 = null;
        boolean z = false;
        boolean z2 = false;
        int i = 0;
        while (parcel.dataPosition() < beginRead) {
            int readHeader = parcel.readInt();
            // The cast keeps the low 16 bits of the header as the field id; a repeated id
            // overwrites the earlier value.
            switch ((char) readHeader) {
                case 1:
                    featureFlags = ParcelReader.readParcelable(parcel, readHeader, FeatureFlags.CREATOR);
                    break;
                case 2:
                    z = ParcelReader.readBoolean(parcel, readHeader);
                    break;
                case 3:
                    z2 = ParcelReader.readBoolean(parcel, readHeader);
                    break;
                case 4:
                    iArr = ParcelReader.readIntArray(parcel, readHeader);
                    break;
                case 5:
                    i = ParcelReader.readInt(parcel, readHeader);
                    break;
                case 6:
                    iArr2 = ParcelReader.readIntArray(parcel, readHeader);
                    break;
                default:
                    // Unknown ids are skipped, so extra fields do not stop the read.
                    ParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        ParcelReader.endRead(parcel, beginRead);
        return new SessionConfig(featureFlags, z, z2, iArr, i, iArr2);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Typed array factory the Parcelable framework uses for SessionConfig arrays.
        return new SessionConfig[i];
    }
}
