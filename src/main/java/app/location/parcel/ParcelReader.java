package app.location.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;

import app.maps.internal.MapsInitializer;
import maps.wrapper.MapDelegateHolder;

/**
 * SafeParcelable reader and writer with the preconditions the parcel classes use. A SafeParcelable
 * is an object header (id 20293, then the object's byte size) followed by fields, each a header int
 * (field id in the low 16 bits, byte size in the high 16 bits, or 0xFFFF and a size int after it)
 * and its payload. The callers' several names for one operation are kept side by side.
 */
public final class ParcelReader {

    private ParcelReader() {
    }

    // ---- reading ----

    /** Reads the object header and returns the position where the object ends. */
    public static int readHeader(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    public static int beginRead(Parcel parcel) {
        return readHeader(parcel);
    }

    public static int readObjectHeader(Parcel parcel) {
        return readHeader(parcel);
    }

    /** Fails unless reading stopped exactly at the object's end position. */
    public static void finishHeader(Parcel parcel, int end) {
        SafeParcelReader.ensureAtEnd(parcel, end);
    }

    public static void endRead(Parcel parcel, int end) {
        finishHeader(parcel, end);
    }

    public static void assertObjectEnd(Parcel parcel, int end) {
        finishHeader(parcel, end);
    }

    public static void skipToHeaderEnd(Parcel parcel, int end) {
        finishHeader(parcel, end);
    }

    /** Byte size of the field whose header was just read (and moves past a long-form size). */
    public static int readSize(Parcel parcel, int header) {
        return SafeParcelReader.readSize(parcel, header);
    }

    /** Fails when a fixed-size field does not carry the expected number of bytes. */
    public static void checkSize(Parcel parcel, int header, int size, int expected) {
        if (size != expected) {
            String hex = Integer.toHexString(size);
            throw new SafeParcelReader.ParseException("Expected size " + expected + " got " + size + " (0x" + hex + ")", parcel);
        }
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        SafeParcelReader.skipUnknownField(parcel, header);
    }

    public static int readInt(Parcel parcel, int header) {
        return SafeParcelReader.readInt(parcel, header);
    }

    public static int readIntField(Parcel parcel, int header) {
        return readInt(parcel, header);
    }

    public static int readIntValue(Parcel parcel, int header) {
        return readInt(parcel, header);
    }

    public static long readLong(Parcel parcel, int header) {
        return SafeParcelReader.readLong(parcel, header);
    }

    public static float readFloat(Parcel parcel, int header) {
        return SafeParcelReader.readFloat(parcel, header);
    }

    /** A float field that may be absent (size 0): null then. */
    public static Float readFloatValue(Parcel parcel, int header) {
        return SafeParcelReader.readFloatObject(parcel, header);
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        return SafeParcelReader.readBoolean(parcel, header);
    }

    public static byte readByteValue(Parcel parcel, int header) {
        return SafeParcelReader.readByte(parcel, header);
    }

    public static String readString(Parcel parcel, int header) {
        return SafeParcelReader.createString(parcel, header);
    }

    public static String readStringField(Parcel parcel, int header) {
        return readString(parcel, header);
    }

    public static IBinder readBinder(Parcel parcel, int header) {
        return SafeParcelReader.readIBinder(parcel, header);
    }

    public static Bundle readBundle(Parcel parcel, int header) {
        return SafeParcelReader.createBundle(parcel, header);
    }

    public static int[] readIntArray(Parcel parcel, int header) {
        return SafeParcelReader.createIntArray(parcel, header);
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createParcelable(parcel, header, creator);
    }

    public static <T> T[] readTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createTypedArray(parcel, header, creator);
    }

    public static <T> ArrayList<T> readTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createTypedList(parcel, header, creator);
    }

    public static <T> ArrayList<T> readTypedArrayList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return readTypedList(parcel, header, creator);
    }

    // ---- writing ----

    /** Writes a long-form header for id (size to follow) and returns where the payload starts. */
    public static int beginHeader(Parcel parcel, int id) {
        parcel.writeInt(id | 0xFFFF0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static int beginWrite(Parcel parcel, int id) {
        return beginHeader(parcel, id);
    }

    public static int beginObjectHeader(Parcel parcel, int id) {
        return beginHeader(parcel, id);
    }

    /** Fills in the size of the object or field begun at start (the value beginHeader returned). */
    public static void endWrite(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        endWrite(parcel, start);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        SafeParcelWriter.writeString(parcel, id, value, writeNull);
    }

    public static void writeBinder(Parcel parcel, int id, IBinder value, boolean writeNull) {
        SafeParcelWriter.writeIBinder(parcel, id, value, writeNull);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        SafeParcelWriter.writeParcelable(parcel, id, value, flags, writeNull);
    }

    public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int id, T[] values, int flags, boolean writeNull) {
        SafeParcelWriter.writeTypedArray(parcel, id, values, flags, writeNull);
    }

    public static <T extends Parcelable> void writeTypedList(Parcel parcel, int id, List<T> values, boolean writeNull) {
        SafeParcelWriter.writeTypedList(parcel, id, values, writeNull);
    }

    // ---- preconditions and helpers ----

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    public static String checkNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static void checkState(boolean state, Object message) {
        if (!state) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    public static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static boolean equal(Object a, Object b) {
        return objectsEqual(a, b);
    }

    public static boolean contains(int[] values, int value) {
        if (values != null) {
            for (int v : values) {
                if (v == value) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when features holds one of the same name at the required version or later. */
    public static boolean containsFeature(Feature[] features, Feature required) {
        if (features != null) {
            for (Feature feature : features) {
                if (feature != null && required.getName().equals(feature.getName())
                        && feature.getVersion() >= required.getVersion()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The exception a failed status stands for: resolvable when the status carries a resolution. */
    public static ApiException toException(Status status) {
        return status.hasResolution() ? new ResolvableApiException(status) : new ApiException(status);
    }

    public static ApiException exceptionFor(Status status) {
        return toException(status);
    }

    /** A camera update centred on latLng at zoom, from the maps module loaded by MapsInitializer. */
    public static MapDelegateHolder newLatLngZoom(LatLng latLng, float zoom) {
        checkNotNull(MapsInitializer.cameraUpdateFactory, "CameraUpdateFactory is not initialized");
        try {
            return new MapDelegateHolder(MapsInitializer.cameraUpdateFactory.newLatLngZoom(latLng, zoom));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
