/*
 * Converts a GetServiceRequest to and from a Parcel as numbered fields 1 to 8 and 10 to 15 inside
 * one block. createFromParcel loops over field headers until the end position from beginRead,
 * fills a local per id, and passes them to the GetServiceRequest constructor; write emits the same
 * ids, so the two methods must change together. Int and boolean fields are written as a
 * precomputed header int followed by the value, while strings, binders, arrays and parcelables go
 * through ParcelReader helpers.
 */
package account.parcel;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import com.google.android.gms.common.Feature;
import app.location.parcel.ParcelReader;

public final class GetServiceRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int beginRead = ParcelReader.beginRead(parcel);
        // Each local keeps its null, zero or false default when its field is absent, so a parcel
        // without field 15 yields null for it.
        String str = null;
        Bundle bundle = null;
        Account account = null;
        Feature[] featureArr = null;
        Feature[] featureArr2 = null;
        String str2 = null;
        Scope[] scopeArr = null;
        IBinder iBinder = null;
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        boolean z = false;
        int i4 = 0;
        boolean z2 = false;
        while (parcel.dataPosition() < beginRead) {
            int readHeader = parcel.readInt();
            // The field id is the header's low 16 bits; a later duplicate overwrites an earlier
            // one.
            switch ((char) readHeader) {
                case 1:
                    i = ParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    i2 = ParcelReader.readInt(parcel, readHeader);
                    break;
                case 3:
                    i3 = ParcelReader.readInt(parcel, readHeader);
                    break;
                case 4:
                    str = ParcelReader.readString(parcel, readHeader);
                    break;
                case 5:
                    iBinder = ParcelReader.readBinder(parcel, readHeader);
                    break;
                case 6:
                    scopeArr = ParcelReader.readTypedArray(parcel, readHeader, Scope.CREATOR);
                    break;
                case 7:
                    bundle = ParcelReader.readBundle(parcel, readHeader);
                    break;
                case 8:
                    account = ParcelReader.readParcelable(parcel, readHeader, Account.CREATOR);
                    break;
                // Id 9 falls through to the default and is skipped, matching write, which never
                // emits a field 9.
                case 9:
                default:
                    ParcelReader.skipUnknownField(parcel, readHeader);
                    break;
                case 10:
                    featureArr = ParcelReader.readTypedArray(parcel, readHeader, Feature.CREATOR);
                    break;
                case 11:
                    featureArr2 = ParcelReader.readTypedArray(parcel, readHeader, Feature.CREATOR);
                    break;
                // '\f' and '\r' are the char literals 12 and 13, read as a boolean and an int.
                case '\f':
                    z = ParcelReader.readBoolean(parcel, readHeader);
                    break;
                case '\r':
                    i4 = ParcelReader.readInt(parcel, readHeader);
                    break;
                case 14:
                    z2 = ParcelReader.readBoolean(parcel, readHeader);
                    break;
                case 15:
                    str2 = ParcelReader.readString(parcel, readHeader);
                    break;
            }
        }
        ParcelReader.endRead(parcel, beginRead);
        // Constructor arguments follow field-id order, leaving out 9.
        return new GetServiceRequest(i, i2, i3, str, iBinder, scopeArr, bundle, account, featureArr, featureArr2, z, i4, z2, str2);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new GetServiceRequest[i];
    }

    public static void write(GetServiceRequest getServiceRequest, Parcel parcel, int i) {
        // The returned start is passed to the final endWrite to close the block around every
        // field.
        int content_start = ParcelReader.beginWrite(parcel, 20293);
        int i2 = getServiceRequest.version;
        // 262145, 262146 and 262147 are 4 × 65536 plus 1, 2 and 3, so the reader sees ids 1 to 3
        // and reads each following int.
        parcel.writeInt(262145);
        parcel.writeInt(i2);
        int i3 = getServiceRequest.type;
        parcel.writeInt(262146);
        parcel.writeInt(i3);
        int i4 = getServiceRequest.flags;
        parcel.writeInt(262147);
        parcel.writeInt(i4);
        ParcelReader.writeString(parcel, 4, getServiceRequest.packageName, false);
        ParcelReader.writeBinder(parcel, 5, getServiceRequest.callback, false);
        ParcelReader.writeTypedArray(parcel, 6, getServiceRequest.scopes, i, false);
        Bundle bundle = getServiceRequest.extras;
        // Extras are only written when present; a null bundle leaves no field 7 and reads back as
        // null.
        if (bundle != null) {
            int bundle_start = ParcelReader.beginWrite(parcel, 7);
            parcel.writeBundle(bundle);
            ParcelReader.endWrite(parcel, bundle_start);
        }
        ParcelReader.writeParcelable(parcel, 8, getServiceRequest.account, i, false);
        ParcelReader.writeTypedArray(parcel, 10, getServiceRequest.features, i, false);
        ParcelReader.writeTypedArray(parcel, 11, getServiceRequest.extraFeatures, i, false);
        boolean z = getServiceRequest.allowCache;
        // 262156 is 262144 + 12, giving field 12; the boolean goes out as the int 1 or 0.
        parcel.writeInt(262156);
        parcel.writeInt(z ? 1 : 0);
        int i5 = getServiceRequest.clientPid;
        // Headers 262157 and 262158 give ids 13 and 14 the same way.
        parcel.writeInt(262157);
        parcel.writeInt(i5);
        boolean z2 = getServiceRequest.internal;
        parcel.writeInt(262158);
        parcel.writeInt(z2 ? 1 : 0);
        ParcelReader.writeString(parcel, 15, getServiceRequest.sessionId, false);
        ParcelReader.endWrite(parcel, content_start);
    }
}
