/*
 * Rebuilds a TimeWindow from a header-framed parcel. LocationAvailabilityCreator reads arrays of
 * TimeWindow through TimeWindow.CREATOR as its field 5. Four fields are read by id into defaults
 * and passed to the constructor in id order.
 */
package app.location.callback;

import android.os.Parcel;
import android.os.Parcelable;

import app.location.parcel.ParcelReader;

/**
 * 时间窗口创建者
 */
public final class TimeWindowCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.readHeader(parcel);
      // Absent fields keep these values, so an empty field list yields TimeWindow(1, 1, -1, -1). A
      // repeated id keeps its last value.
      int versionCode = 1;
      int versionCode2 = 1;
      long lng0 = -1;
      long lng1 = -1;

      while (parcel.dataPosition() < end) {
         int posPara = parcel.readInt();
         char posParaChar = (char) posPara;
         switch (posParaChar) {
            case 1:
               versionCode = ParcelReader.readInt(parcel, posPara);
               break;
            case 2:
               versionCode2 = ParcelReader.readInt(parcel, posPara);
               break;
            case 3:
               lng0 = ParcelReader.readLong(parcel, posPara);
               break;
            case 4:
               lng1 = ParcelReader.readLong(parcel, posPara);
               break;
            default:
               ParcelReader.skipUnknownField(parcel, posPara);
               break;
         }
      }
      ParcelReader.finishHeader(parcel, end);
      return new TimeWindow(versionCode, versionCode2, lng0, lng1);
   }

   @Override
   public final Object[] newArray(int size) {
      return new TimeWindow[size];
   }
}
