/*
 * Builds the location API client for the Google API framework. buildClient casts the options
 * object to Api.ApiOptions.NoOptions, which throws ClassCastException for any other non-null
 * options type. It returns a GmsClient tagged "locationServices" that receives the caller's
 * context, looper, connection callbacks and client settings.
 */
package app.location.callback;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import app.lib.gms.client.internal.location.GmsClient;

/**
 * 位置服务工厂
 */
public final class LocationServiceFactory extends Api.AbstractClientBuilder {
   @Override
   public final Api.Client buildClient(Context context, Looper looper, ClientSettings connectionOptions,
         Object objects, ConnectionCallbacks connectionCallbacks,
         OnConnectionFailedListener connectionFailedListener) {
      Api.ApiOptions.NoOptions options = (Api.ApiOptions.NoOptions)objects;
      return new GmsClient(context, looper, connectionCallbacks, connectionFailedListener, "locationServices",
              connectionOptions);
   }
}
