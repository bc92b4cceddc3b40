/*
 * Rebuilds a ClientKey from a header-delimited parcel object. It reads field headers until the
 * position reaches the end bound from readObjectHeader, takes field 1 as an int and field 2 as a
 * string, and skips other ids. Fields absent from the parcel keep the defaults 0 and null.
 */
package account.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.location.parcel.ParcelReader;

public final class AccountKeyCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readObjectHeader = ParcelReader.readObjectHeader(parcel);
        int intValue = 0;
        String stringValue = null;
        while (parcel.dataPosition() < readObjectHeader) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header are the field id
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                intValue = ParcelReader.readIntField(parcel, readInt);
            } else if (fieldId != 2) {
                ParcelReader.skipUnknownField(parcel, readInt);
            } else {
                stringValue = ParcelReader.readStringField(parcel, readInt);
            }
        }
        // Checks that reading stopped at the object's end bound before the key is built.
        ParcelReader.assertObjectEnd(parcel, readObjectHeader);
        return new ClientKey(intValue, stringValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ClientKey[size];
    }
}
