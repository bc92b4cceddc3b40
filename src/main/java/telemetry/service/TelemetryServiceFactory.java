/*
 * Builds a TelemetryServiceClient for the API's factory, passing the context, looper, connection
 * options and callbacks straight through.
 */
package telemetry.service;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import api.internal.signin.ConnectionFailedListener;
import account.parcel.AccountKey;
import account.parcel.ConnectionOptions;

/**
 * Client factory for the telemetry service.
 */
public final class TelemetryServiceFactory extends Api.ClientFactory {

    @Override
    public final Api.Client createClient(Context context, Looper looper, ConnectionOptions
            connectionOptions, Object options, ConnectionCallbacks callbacks, ConnectionFailedListener listener) {
        // The options object is cast to AccountKey, so any other type fails here with
        // ClassCastException. A null passes the cast and fails later, when getExtraArgs checks it.
        AccountKey accountKey = (AccountKey) options;
        return new TelemetryServiceClient(context, looper, connectionOptions, accountKey, callbacks, listener);
    }

}
