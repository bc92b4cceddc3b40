package telemetry.parcel;

import android.os.Parcel;

/**
 * Exception whose message includes the parcel's position and size.
 */
public class ParcelException extends RuntimeException {

    /**
     * The message reads, for example, "bad length Parcel: pos=12 size=40".
     */
    public ParcelException(String message, Parcel parcel) {
        super(new StringBuilder(String.valueOf(message).length() + 41).append(message).append(" Parcel: pos=").append
                (parcel.dataPosition()).append(" size=").append(parcel.dataSize()).toString());
    }

}
