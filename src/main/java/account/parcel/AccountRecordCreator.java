package account.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.location.parcel.ParcelReader;

/**
 * Reads an AccountRecord from the fields AccountRecord.writeToParcel writes, ids 1 to 9.
 */
public final class AccountRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        // Fields missing from the parcel stay at 0 and null.
        int major = 0;
        int minor = 0;
        int patch = 0;
        long startTime = 0;
        long endTime = 0;
        String accountName = null;
        String packageName = null;
        int flagsA = 0;
        int flagsB = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 1:
                    major = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    minor = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    patch = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    startTime = ParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    endTime = ParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    accountName = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    packageName = ParcelReader.readString(parcel, header);
                    break;
                case 8:
                    flagsA = ParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    flagsB = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.assertObjectEnd(parcel, end);
        return new AccountRecord(major, minor, patch, startTime, endTime, accountName, packageName, flagsA, flagsB);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountRecord[size];
    }
}
