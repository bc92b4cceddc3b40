/*
 * Binder stub base created with a null descriptor through BinderStub. Subclasses inherit its fixed
 * transaction hook and a default transaction code of 0.
 */
package app.location.callback;

import android.os.Parcel;

import app.maps.model.internal.BinderStub;

public class LocationCallbackBase extends BinderStub implements LocationCallbackBaseInterface {
   public static final int TRANSACTION_DEFAULT = 0;

   @Override
   public final boolean onTransactInternal(int code, Parcel in, Parcel out, int flags) {
      throw null;
   }

   protected LocationCallbackBase() {
      super(null);
   }
}
