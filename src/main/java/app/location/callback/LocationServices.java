package app.location.callback;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import app.lib.gms.client.internal.location.GmsClient;

/**
 * The main entry point for accessing the fused location provider.
 */
public class LocationServices {
    public static final Api.ClientKey<GmsClient> requestFactory = new Api.ClientKey<>();
    public static final Api.AbstractClientBuilder<GmsClient, Api.ApiOptions.NoOptions> clientFactory = new LocationServiceFactory();

    /**
     * Bundles the name, client factory and key into the single Api entry used to obtain a location
     * client.
     */
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API", clientFactory, requestFactory);

    /** A fused location client bound to the context. */
    public static LocationClient getFusedLocationProviderClient(Context context) {
        return new LocationClient(context);
    }

    /** A fused location client bound to the activity, whose resolution dialogs it can show. */
    public static LocationClient getFusedLocationProviderClient(Activity activity) {
        return new LocationClient(activity);
    }
}
