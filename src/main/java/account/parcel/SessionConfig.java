/*
 * Parcelable session configuration of feature flags, two switches, a revision and two int arrays,
 * written into one outer section in a fixed field order.
 */
package account.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import telemetry.parcel.AbstractParcelable;
import app.location.parcel.ParcelReader;

public class SessionConfig extends AbstractParcelable 
{
	public final FeatureFlags settings;
    public final boolean enableAutoSync;
	public final boolean enableOffline;
	public final int[] offlineIds;
	public final int revision;
	public final int[] syncIds;
	
    public static final Parcelable.Creator<SessionConfig> CREATOR = new ConnectionOptionsCreator();

	@Override
	public final void writeToParcel(Parcel dest, int flags)
    {
        final int beginToken = ParcelReader.beginHeader(dest, 20293);
        ParcelReader.writeParcelable(dest, 1, settings, flags, false);
        final boolean z1 = enableAutoSync;
        dest.writeInt(0x40002);
        // Booleans travel as ints, 1 for true and 0 for false.
        dest.writeInt(((z1 ? 1 : 0)));
        final boolean z2 = enableOffline;
        dest.writeInt(0x40003);
        dest.writeInt(((z2 ? 1 : 0)));
        final int[] iArr1 = offlineIds;
        // A null array writes nothing at all, not even a section, so a reader must treat the
        // missing field as null.
        if (iArr1 != null)
        {
            // Each array sits in its own section, tagged 4 here and 6 below, closed by endWrite
            // before the next field starts.
            final int beginToken2 = ParcelReader.beginHeader(dest, 4);
            dest.writeIntArray(iArr1);
            ParcelReader.endWrite(dest, beginToken2);
        }
        final int i = revision;
        dest.writeInt(0x40005);
        dest.writeInt(i);
        final int[] iArr2 = syncIds;
        if (iArr2 != null)
        {
            final int beginToken3 = ParcelReader.beginHeader(dest, 6);
            dest.writeIntArray(iArr2);
            ParcelReader.endWrite(dest, beginToken3);
        }
        // Closes the outer section opened at the start, after every field.
        ParcelReader.endWrite(dest, beginToken);
    }
    	
    /**
     * Arrays are kept by reference, so changing the passed arrays later changes what is parcelled.
     */
    public SessionConfig(FeatureFlags configFlags, boolean enableAutoSync, boolean enableOffline, int[] offline, int revision, int[] ids)
    {
        this.settings = configFlags;
        this.enableAutoSync = enableAutoSync;
        this.enableOffline = enableOffline;
        this.offlineIds = offline;
        this.revision = revision;
        this.syncIds = ids;
    }

}
