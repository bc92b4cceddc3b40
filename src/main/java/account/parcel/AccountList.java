/*
 * Parcelable pair of an int code and a nullable list of AccountRecord, written as a
 * header-delimited object that AccountListCreator reads back. The code is field 1 and the list
 * field 2, and finishObjectHeader must run after the last field.
 */
package account.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import javax.annotation.Nullable;

import telemetry.parcel.AbstractParcelable;
import app.location.parcel.ParcelReader;

public class AccountList extends AbstractParcelable {
    public static final Parcelable.Creator<AccountList> CREATOR = new AccountListCreator();
    public final int code;
    @Nullable
    public List<AccountRecord> items;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginHeader = ParcelReader.beginObjectHeader(parcel, 20293);
        // Field header: size in the high half, field id in the low half
        int code = this.code;
        // 262145 is 4 << 16 | 1: a four-byte field with id 1.
        parcel.writeInt(262145);
        parcel.writeInt(code);
        ParcelReader.writeTypedList(parcel, 2, this.items, false);
        ParcelReader.finishObjectHeader(parcel, beginHeader);
    }

    public AccountList(int code, @Nullable List<AccountRecord> list) {
        this.code = code;
        this.items = list;
    }
}
