/*
 * Handles incoming listener binder transactions on a stub built with a null descriptor. Only code
 * 1 is accepted. It reads a Location from the parcel and then enters a block synchronized on this
 * object as a ListenerLock. Any other code returns false.
 */
package app.location.callback;

import android.location.Location;
import android.os.Parcel;

import app.maps.model.internal.BinderStub;
import app.location.internal.service.ListenerLock;
import app.maps.model.internal.ParcelUtils;

/**
 * 位置监听
 */
public abstract class LocationListenerStub extends BinderStub implements LocationListenerInterface {
   public static final int TRANSACTION_DEFAULT = 0;

   protected LocationListenerStub() {
      super(null);
   }

   @Override
   public final boolean onTransactInternal(int code, Parcel in, Parcel out, int flags) {
      if (code != 1) {
         return false;
      }
      Location location = ParcelUtils.readParcelable(in, Location.CREATOR);
      synchronized ((ListenerLock) this) {
         throw null;
      }
   }
}
