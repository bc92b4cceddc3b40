package maps.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import app.location.parcel.ParcelReader;

public final class GoogleMapOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        CameraPosition cameraPosition = null;
        Float field16 = null;
        Float field17 = null;
        LatLngBounds bounds = null;
        Integer field20 = null;
        String field21 = null;
        byte field2 = -1;
        byte field3 = -1;
        int field4 = 0;
        byte field6 = -1;
        byte field7 = -1;
        byte field8 = -1;
        byte field9 = -1;
        byte field10 = -1;
        byte field11 = -1;
        byte field12 = -1;
        byte field14 = -1;
        byte field15 = -1;
        byte field19 = -1;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of a field header hold the field id.
            switch ((char) readInt) {
                case 2:
                    field2 = ParcelReader.readByteValue(parcel, readInt);
                    continue;
                case '\u0003':
                    field3 = ParcelReader.readByteValue(parcel, readInt);
                    continue;
                case '\u0004':
                    field4 = ParcelReader.readIntValue(parcel, readInt);
                    continue;
                case '\u0005':
                    cameraPosition = ParcelReader.readParcelable(parcel, readInt, CameraPosition.CREATOR);
                    continue;
                case '\u0006':
                    field6 = ParcelReader.readByteValue(parcel, readInt);
                    continue;
                case '\u0007':
                    field7 = ParcelReader.readByteValue(parcel, readInt);
                    continue;
                case '\b':
                    field8 = ParcelReader.readByteValue(parcel, readInt);
                    continue;
                case '\t':
                    field9 = ParcelReader.readByteValue(parcel, readInt);
                    continue;
                case '\n':
                    field10 = ParcelReader.readByteValue(parcel, readInt);
                    continue;
                case '\u000b' :
                    field11 = ParcelReader.readByteValue(parcel, readInt);
                    continue;
                case '\f':
                    field12 = ParcelReader.readByteValue(parcel, readInt);
                    continue;
                case '\u000e':
                    field14 = ParcelReader.readByteValue(parcel, readInt);
                    continue;
                case '\u000f':
                    field15 = ParcelReader.readByteValue(parcel, readInt);
                    continue;
                case '\u0010':
                    field16 = ParcelReader.readFloatValue(parcel, readInt);
                    continue;
                case '\u0011':
                    field17 = ParcelReader.readFloatValue(parcel, readInt);
                    continue;
                case '\u0012':
                    bounds = ParcelReader.readParcelable(parcel, readInt, LatLngBounds.CREATOR);
                    continue;
                case '\u0013':
                    field19 = ParcelReader.readByteValue(parcel, readInt);
                    continue;
                case '\u0014': {
                    int size = ParcelReader.readSize(parcel, readInt);
                    if (size == 0) {
                        field20 = null;
                        continue;
                    }
                    ParcelReader.checkSize(parcel, readInt, size, 4);
                    field20 = parcel.readInt();
                    continue;
                }
                case '\u0015':
                    field21 = ParcelReader.readString(parcel, readInt);
                    continue;
                default:
                    ParcelReader.skipUnknownField(parcel, readInt);
                    continue;
            }
        }
        ParcelReader.skipToHeaderEnd(parcel, end);
        return new GoogleMapOptions(field2, field3, field4, cameraPosition, field6, field7, field8, field9, field10,
                field11, field12, field14, field15, field16, field17, bounds, field19, field20, field21);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GoogleMapOptions[i];
    }
}
