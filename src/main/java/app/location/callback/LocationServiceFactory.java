package app.location.callback;

import android.content.Context;
import android.os.Looper;

import app.location.common.api.Api;
import app.location.common.api.ConnectionCallbacks;
import app.location.common.api.OnConnectionFailedListener;
import account.parcel.ConnectionOptions;
import app.location.internal.service.GmsClient;

/**
 * 位置服务工厂
 */
public final class LocationServiceFactory extends Api.ClientBuilder {
   @Override
   public final Api.Client buildClient(Context context, Looper looper, ConnectionOptions connectionOptions,
         Object objects, ConnectionCallbacks connectionCallbacks,
         OnConnectionFailedListener connectionFailedListener) {
      // This cast throws ClassCastException when objects is not an Api.ClientKey.Options.
      Api.ClientKey.Options options = (Api.ClientKey.Options)objects;
      // Every client is built under the name locationServices with the caller's connection
      // options.
      return new GmsClient(context, looper, connectionCallbacks, connectionFailedListener, "locationServices",
              connectionOptions);
   }
}
