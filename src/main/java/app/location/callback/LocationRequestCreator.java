/*
 * Rebuilds a LocationRequest from a header-framed parcel. createFromParcel starts nine locals at
 * default values and overwrites whichever ones the parcel carries, by field id, until the header's
 * end position. It then closes the header and passes the nine values to the LocationRequest
 * constructor, and newArray supplies typed arrays.
 */
package app.location.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import app.location.parcel.ParcelReader;

/**
 * 位置请求创建者
 */
public final class LocationRequestCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel in) {
      int start = ParcelReader.readHeader(in);
      // Defaults hold for any field missing from the parcel. A parcel carrying only field 1 still
      // yields 3600000, 600000, Long.MAX_VALUE and the remaining defaults below.
      long lng1 = 3600000L;
      long lng0 = 600000L;
      long lng2 = Long.MAX_VALUE;
      int sex = 102;
      int i = Integer.MAX_VALUE;
      long lng3 = 0L;
      float xx = 0.0F;
      boolean yy = false;
      boolean bol = false;
      while (in.dataPosition() < start) {
         int pos = in.readInt();
         char a = (char) pos;
         switch (a) {
            case 1:
               sex = ParcelReader.readInt(in, pos);
               break;
            case 2:
               lng1 = ParcelReader.readLong(in, pos);
               break;
            case 3:
               lng0 = ParcelReader.readLong(in, pos);
               break;
            case 4:
               bol = ParcelReader.readBoolean(in, pos);
               break;
            case 5:
               lng2 = ParcelReader.readLong(in, pos);
               break;
            case 6:
               i = ParcelReader.readInt(in, pos);
               break;
            case 7:
               xx = ParcelReader.readFloat(in, pos);
               break;
            case 8:
               lng3 = ParcelReader.readLong(in, pos);
               break;
            case 9:
               yy = ParcelReader.readBoolean(in, pos);
               break;
            default:
               ParcelReader.skipUnknownField(in, pos);
         }
      }
      ParcelReader.finishHeader(in, start);
      // Arguments follow field id order 1 through 9, so a new field has to be added both in the
      // switch and at its matching position here.
      return new LocationRequest(sex, lng1, lng0, bol, lng2, i, xx, lng3, yy);
   }

   @Override
   public final Object[] newArray(int size) {
      return new LocationRequest[size];
   }
}
