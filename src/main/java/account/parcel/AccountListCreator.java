/*
 * Reads the layout that AccountList.writeToParcel produces. Field headers are consumed until the
 * object's end bound, field 1 fills the code, and field 2 becomes a list built through
 * AccountRecord.CREATOR. Other ids are skipped, so extra fields do not stop parsing.
 */
package account.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.location.parcel.ParcelReader;

public final class AccountListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readObjectHeader = ParcelReader.readObjectHeader(parcel);
        int code = 0;
        // Stays null when field 2 is absent, which AccountList accepts because its list is
        // nullable.
        ArrayList arrayList = null;
        while (parcel.dataPosition() < readObjectHeader) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header are the field id
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                code = ParcelReader.readIntField(parcel, readInt);
            } else if (fieldId != 2) {
                ParcelReader.skipUnknownField(parcel, readInt);
            } else {
                arrayList = ParcelReader.readTypedArrayList(parcel, readInt, AccountRecord.CREATOR);
            }
        }
        ParcelReader.assertObjectEnd(parcel, readObjectHeader);
        return new AccountList(code, arrayList);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountList[size];
    }
}
