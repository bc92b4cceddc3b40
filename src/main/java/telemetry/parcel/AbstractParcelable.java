package telemetry.parcel;

import android.os.Parcelable;

/**
 * Base parcelable that reports no special contents.
 */
public abstract class AbstractParcelable implements Parcelable {

    /**
     * 0 means the flattened form holds no file descriptors; subclasses cannot change this.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

}
