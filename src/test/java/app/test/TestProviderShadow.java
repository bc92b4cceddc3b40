package app.test;

import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Test helper: Robolectric's LocationManager ignores test providers, so the calls the mock engine
 * makes are routed to the shadow's own simulated providers, where getLastKnownLocation reads them.
 */
@Implements(LocationManager.class)
public class TestProviderShadow extends ShadowLocationManager {

    @Implementation
    protected void addTestProvider(String name, boolean requiresNetwork, boolean requiresSatellite,
            boolean requiresCell, boolean hasMonetaryCost, boolean supportsAltitude, boolean supportsSpeed,
            boolean supportsBearing, int powerRequirement, int accuracy) {
        setProviderEnabled(name, false);
    }

    @Implementation
    protected void setTestProviderEnabled(String provider, boolean enabled) {
        setProviderEnabled(provider, enabled);
    }

    @Implementation
    protected void setTestProviderLocation(String provider, Location location) {
        simulateLocation(location);
    }

    @Implementation
    protected void removeTestProvider(String provider) {
        setProviderEnabled(provider, false);
        setLastKnownLocation(provider, null);
    }
}
