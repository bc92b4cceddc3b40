/*
 * Parcelable record of nine values: three ints, two longs, two strings and two more ints, each
 * written under its own field id from 1 to 9 in declaration order. Fixed-size fields get a
 * hand-written header followed by the value, and the strings go through ParcelReader.writeString.
 * The whole sequence sits between beginObjectHeader and finishObjectHeader, which closes the
 * object after the last field. CREATOR is the factory that AccountListCreator uses to rebuild list
 * items.
 */
package account.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import telemetry.parcel.AbstractParcelable;
import app.location.parcel.ParcelReader;

public class AccountRecord extends AbstractParcelable {
    public static final Parcelable.Creator<AccountRecord> CREATOR = new AccountRecordCreator();
    public final int major;
    public final int minor;
    public final int patch;
    public final long startTime;
    public final long endTime;
    public final String accountName;
    public final String packageName;
    public final int flagsA;
    public final int flagsB;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginHeader = ParcelReader.beginObjectHeader(parcel, 20293);
        // Each field header holds the field size in the high half and the field id in the low half
        int major = this.major;
        parcel.writeInt(262145);
        parcel.writeInt(major);
        int minor = this.minor;
        parcel.writeInt(262146);
        parcel.writeInt(minor);
        int patch = this.patch;
        parcel.writeInt(262147);
        parcel.writeInt(patch);
        long startTime = this.startTime;
        // 524292 is 8 << 16 | 4: an eight-byte field with id 4, sized for the long written next.
        parcel.writeInt(524292);
        parcel.writeLong(startTime);
        long endTime = this.endTime;
        parcel.writeInt(524293);
        parcel.writeLong(endTime);
        ParcelReader.writeString(parcel, 6, this.accountName, false);
        ParcelReader.writeString(parcel, 7, this.packageName, false);
        int flagsA = this.flagsA;
        // Ids resume at 8 after the two string fields, so 262152 is 4 << 16 | 8.
        parcel.writeInt(262152);
        parcel.writeInt(flagsA);
        int flagsB = this.flagsB;
        parcel.writeInt(262153);
        parcel.writeInt(flagsB);
        ParcelReader.finishObjectHeader(parcel, beginHeader);
    }

    public AccountRecord(int major, int minor, int patch, long startTime, long endTime, String accountName, String packageName, int flagsA, int flagsB) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.startTime = startTime;
        this.endTime = endTime;
        this.accountName = accountName;
        this.packageName = packageName;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }
}
