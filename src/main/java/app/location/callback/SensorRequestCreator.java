/*
 * Rebuilds a SensorRequest from a header-framed parcel. Five fields are read by id, each replacing
 * a default, and the constructor takes them in id order 1 to 5; newArray supplies typed arrays.
 */
package app.location.callback;

import android.os.Parcel;
import android.os.Parcelable;

import app.location.parcel.ParcelReader;

/**
 * 感应请求创建者
 */
public final class SensorRequestCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel in) {
      int start = ParcelReader.readHeader(in);
      // With no fields present, the result is SensorRequest(true, 50, 0.0f, Long.MAX_VALUE,
      // Integer.MAX_VALUE).
      float f = 0.0F;
      long lng1 = 50L;
      long lng0 = Long.MAX_VALUE;
      boolean bol = true;
      int i2 = Integer.MAX_VALUE;
      while (in.dataPosition() < start) {
         int a = in.readInt();
         // The char cast keeps only the low 16 bits of the field header as the id, so a header of
         // 0x00040002 selects case 2.
         switch ((char) a) {
            case 1:
               bol = ParcelReader.readBoolean(in, a);
               break;
            case 2:
               lng1 = ParcelReader.readLong(in, a);
               break;
            case 3:
               f = ParcelReader.readFloat(in, a);
               break;
            case 4:
               lng0 = ParcelReader.readLong(in, a);
               break;
            case 5:
               i2 = ParcelReader.readInt(in, a);
               break;
            default:
               ParcelReader.skipUnknownField(in, a);
         }
      }
      ParcelReader.finishHeader(in, start);
      return new SensorRequest(bol, lng1, f, lng0, i2);
   }

   @Override
   public final Object[] newArray(int size) {
      return new SensorRequest[size];
   }
}
