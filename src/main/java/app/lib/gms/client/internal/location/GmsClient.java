package app.lib.gms.client.internal.location;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import app.maps.model.internal.ProxyBase;

/**
 * Client of the fused location service in the Google Play services package: binds to it through
 * the library's GmsClient and holds the service binder as a proxy. The tag names the client to
 * the service ("locationServices").
 */
public class GmsClient extends com.google.android.gms.common.internal.GmsClient<IInterface> {
    public static final String SERVICE_DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    public static final String START_SERVICE_ACTION = "com.google.android.location.internal.GoogleLocationManagerService.START";

    public final String clientTag;

    public GmsClient(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener, String clientTag, ClientSettings clientSettings) {
        // 23 is the location service's id.
        super(context, looper, 23, clientSettings, connectionCallbacks, connectionFailedListener);
        this.clientTag = clientTag;
    }

    @Override
    protected String getServiceDescriptor() {
        return SERVICE_DESCRIPTOR;
    }

    @Override
    protected String getStartServiceAction() {
        return START_SERVICE_ACTION;
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(SERVICE_DESCRIPTOR);
        return local != null ? local : new ProxyBase(binder, SERVICE_DESCRIPTOR);
    }

    @Override
    public int getMinApkVersion() {
        return 11925000;
    }
}
