/*
 * Rebuilds a LocationAvailability from a header-framed parcel. createFromParcel takes the end
 * position from the header and reads numbered fields into local defaults until the parcel reaches
 * that position. It then closes the header and calls the constructor, and newArray supplies typed
 * arrays.
 */
package app.location.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationAvailability;

import app.location.parcel.ParcelReader;

/**
 * 可用性创建者
 */
public final class LocationAvailabilityCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel in) {
      int metrics = ParcelReader.readHeader(in);
      int versionCode = 1;
      int versionCode1 = 1000;
      int variousStatus = 1;
      long timeMillis = 0;
      TimeWindow[] timeWindowArray = null;
      // The char cast keeps the low 16 bits of each field header as its id. Ids other than 1 to 5
      // go to skipUnknownField.
      while (in.dataPosition() < metrics) {
         int posParcel = in.readInt();
         switch ((char) posParcel) {
            case 1:
               versionCode = ParcelReader.readInt(in, posParcel);
               break;
            case 2:
               variousStatus = ParcelReader.readInt(in, posParcel);
               break;
            case 3:
               timeMillis = ParcelReader.readLong(in, posParcel);
               break;
            case 4:
               versionCode1 = ParcelReader.readInt(in, posParcel);
               break;
            case 5:
               timeWindowArray = ParcelReader.readTypedArray(in, posParcel, TimeWindow.CREATOR);
               break;
            default:
               ParcelReader.skipUnknownField(in, posParcel);
         }
      }
      ParcelReader.finishHeader(in, metrics);
      // Field 4 is the first argument and field 1 the second, so argument order does not follow id
      // order. An empty field list yields (1000, 1, 1, 0, null).
      return new LocationAvailability(versionCode1, versionCode, variousStatus, timeMillis, timeWindowArray);
   }

   @Override
   public final Object[] newArray(int size) {
      return new LocationAvailability[size];
   }
}
