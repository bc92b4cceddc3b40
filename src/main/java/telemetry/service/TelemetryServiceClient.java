/*
 * Binder client for the telemetry service. It configures its connection base class through
 * overrides: the start action and descriptor strings, a minimum version, the feature list, and an
 * extra-arguments bundle. createServiceInterface turns the connected binder into a
 * TelemetryServiceProxy, which SendDataOperation then uses for its transactions. The AccountKey
 * given at construction supplies the only extra argument, "api".
 */
package telemetry.service;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import java.util.Objects;

import lib.client.platform.core.binder.proxy.Features;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import api.internal.signin.ConnectionFailedListener;
import account.parcel.AbstractServiceClient;
import account.parcel.AccountKey;
import account.parcel.ConnectionOptions;

public final class TelemetryServiceClient extends AbstractServiceClient {

    public final AccountKey accountKey;

    public TelemetryServiceClient(Context context, Looper looper, ConnectionOptions connectionOptions, AccountKey accountKey,
                           ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, connectionOptions, connectionCallbacks, connectionFailedListener);
        this.accountKey = accountKey;
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final IInterface createServiceInterface(IBinder binder) {
        // A null binder yields null. A local interface that is already a TelemetryServiceProxy is
        // reused, and otherwise the binder is wrapped in a new proxy; the descriptor queried here
        // is the same string the proxy is built with.
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return ((queryLocalInterface instanceof TelemetryServiceProxy)) ?
                ((TelemetryServiceProxy) queryLocalInterface) : new TelemetryServiceProxy(binder);
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final Feature[] getApiFeatures() {
        return Features.ALL;
    }

    @Override
    public final boolean requiresRemoteService() {
        return true;
    }

    @Override
    public final Bundle getExtraArgs() {
        // Throws NullPointerException when no AccountKey was given. A null key leaves the bundle
        // empty rather than storing an "api" entry.
        AccountKey options = this.accountKey;
        Objects.requireNonNull(options);
        Bundle bundle = new Bundle();
        String key;
        if ((key = options.key) != null) {
            bundle.putString("api", key);
        }
        return bundle;
    }

}
