/*
 * Rebuilds a LocationResult from a header-framed parcel whose field 1 is a typed list of Location;
 * every other id is handed to skipUnknownField. Without field 1 the result gets LocationResult.ހ.
 * If field 1 appears twice, the later list wins.
 */
package app.location.callback;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationResult;

import java.util.List;

import app.location.parcel.ParcelReader;

/**
 * 位置结果创建者
 */
public final class LocationResultCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int start = ParcelReader.readHeader(parcel);
      List list = LocationResult.ހ;
      while (parcel.dataPosition() < start) {
         int pos = parcel.readInt();
         char a = (char) pos;
         if (a != 1) {
            ParcelReader.skipUnknownField(parcel, pos);
         } else {
            list = ParcelReader.readTypedList(parcel, pos, Location.CREATOR);
         }
      }
      ParcelReader.finishHeader(parcel, start);
      return new LocationResult(list);
   }

   @Override
   public final Object[] newArray(int size) {
      return new LocationResult[size];
   }
}
