/*
 * Receives ILocationCallback binder transactions and forwards their payloads to a listener. Code 1
 * carries a LocationResult and code 2 a LocationAvailability. Each is read from the parcel,
 * wrapped in its holder type and passed to notifyListener on this object's listener, with the
 * object viewed as a ListenerHost. Any other code returns false to report that it was not handled.
 */
package app.location.callback;

import android.os.Parcel;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import app.location.internal.service.AvailabilityHolder;
import app.maps.model.internal.BinderStub;
import app.location.internal.service.ListenerHost;
import app.location.internal.service.LocationResultHolder;
import app.maps.model.internal.ParcelUtils;

public abstract class LocationCallbackStub extends BinderStub implements LocationCallbackInterface {
   public static final int TRANSACTION_DEFAULT = 0;

   @Override
   public final boolean onTransactInternal(int code, Parcel data, Parcel reply, int flags) {
      switch (code) {
         case 1:
            LocationResult locationResult = ParcelUtils.readParcelable(data, LocationResult.CREATOR);
            // Only a subclass that is also a ListenerHost can handle this code; for any other
            // subclass the cast below throws ClassCastException.
            LocationResultHolder locationResultHolder = new LocationResultHolder(locationResult);
            ((ListenerHost)this).listener.notifyListener(locationResultHolder);
            return true;
         case 2:
            LocationAvailability locationAvailability = ParcelUtils.readParcelable(data,
                    LocationAvailability.CREATOR);
            AvailabilityHolder availabilityHolder = new AvailabilityHolder(locationAvailability);
            ((ListenerHost)this).listener.notifyListener(availabilityHolder);
            return true;
      }

      return false;

   }

   public LocationCallbackStub() {
      super("com.google.android.gms.location.ILocationCallback");
   }
}
