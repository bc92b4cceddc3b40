package app.location.callback;

import app.lib.gms.client.common.api.Api;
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
}
