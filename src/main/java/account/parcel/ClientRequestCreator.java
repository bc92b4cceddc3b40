package account.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import app.location.parcel.ParcelReader;

public final class ClientRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int beginRead = ParcelReader.beginRead(parcel);
        int i = 0;
        Feature[] featureArr = null;
        Bundle bundle = null;
        SessionConfig sessionConfig = null;
        while (parcel.dataPosition() < beginRead) {
            int readHeader = parcel.readInt();
            char fieldId = (char) readHeader;
            if (fieldId != '\u0001') {
                if (fieldId != '\u0002') {
                    if (fieldId != '\u0003') {
                        if (fieldId != '\u0004') {
                            ParcelReader.skipUnknownField(parcel, readHeader);
                        } else {
                            sessionConfig = ParcelReader.readParcelable(parcel, readHeader, SessionConfig.CREATOR);
                        }
                    } else {
                        i = ParcelReader.readInt(parcel, readHeader);
                    }
                } else {
                    featureArr = ParcelReader.readTypedArray(parcel, readHeader, Feature.CREATOR);
                }
            } else {
                bundle = ParcelReader.readBundle(parcel, readHeader);
            }
        }
        ParcelReader.endRead(parcel, beginRead);
        return new ClientRequest(bundle, featureArr, i, sessionConfig);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ClientRequest[i];
    }
}
