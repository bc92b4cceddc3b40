/*
 * Carries extras, features, a version and session options, and writes them to a Parcel as fields 1
 * to 4 of one block that ClientRequestCreator reads back by the same ids.
 */
package account.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import telemetry.parcel.AbstractParcelable;
import app.location.parcel.ParcelReader;

public final class ClientRequest extends AbstractParcelable {
    public static final Parcelable.Creator<ClientRequest> CREATOR = new ClientRequestCreator();
    public Bundle extras;
    public Feature[] features;
    public SessionConfig options;
    public int version;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int content_start = ParcelReader.beginWrite(parcel, 20293);
        Bundle bundle = extras;
        // A null bundle writes no field 1, so the reader leaves extras null.
        if (bundle != null) {
            int bundle_start = ParcelReader.beginWrite(parcel, 1);
            parcel.writeBundle(bundle);
            ParcelReader.endWrite(parcel, bundle_start);
        }
        ParcelReader.writeTypedArray(parcel, 2, features, i, false);
        int i2 = version;
        // 262147 is 4 × 65536 + 3, so its low 16 bits give field id 3, where the creator reads the
        // version.
        parcel.writeInt(262147);
        parcel.writeInt(i2);
        ParcelReader.writeParcelable(parcel, 4, options, i, false);
        ParcelReader.endWrite(parcel, content_start);
    }

    public ClientRequest() {
    }

    public ClientRequest(Bundle bundle, Feature[] featureArr, int i, SessionConfig sessionConfig) {
        this.extras = bundle;
        this.features = featureArr;
        this.version = i;
        this.options = sessionConfig;
    }
}
