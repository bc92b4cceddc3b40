/*
 * Parcelable key pairing an integer type code with a text label; equality uses both values while
 * hashing uses only the code.
 */
package account.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import telemetry.parcel.AbstractParcelable;
import app.location.parcel.ParcelReader;

public class ClientKey extends AbstractParcelable
{
	public final int typeCode;
    public final String label;

    public static final Parcelable.Creator<ClientKey> CREATOR = new AccountKeyCreator();

	@Override
	public final void writeToParcel(Parcel dest, int flags)
    {
        final int beginToken = ParcelReader.beginHeader(dest, 20293);
        final int i = typeCode;
        dest.writeInt(0x40001);
        dest.writeInt(i);
        ParcelReader.writeString(dest, 2, label, false);
        // Closes the section opened by beginHeader; it must come after the last field so the
        // section covers both values.
        ParcelReader.endWrite(dest, beginToken);
    }
	
	
    public ClientKey(int typeCode, String label)
    {
		super();
        this.typeCode = typeCode;
        this.label = label;
    }

    @Override
    public final boolean equals(Object object)
    {
        if (object == this) return true;
        if (!(object instanceof ClientKey)) return false;
        final ClientKey accountKey = (ClientKey)object;
        return accountKey.typeCode == typeCode && ParcelReader.equal(accountKey.label, label);
    }

    @Override
    public final int hashCode()
    {
        // Equal keys share a typeCode, so this agrees with equals; keys differing only by label
        // collide, e.g. (3,"a") and (3,"b") both hash to 3.
        return typeCode;
    }

    @Override
    public final String toString()
    {
        // For example typeCode 7 and label "home" give "7:home"; a null label prints as "null".
        return typeCode + ":" + label;
    }

}
