package app.mock.wifi;

import fakelocation.manager.MockLocationManager;

/**
 * Wi-Fi side of the mock: the networks handed in with the mocked place (kept by
 * MockLocationManager). Without root Android offers no API to change the scan results other apps
 * see, so this keeps and reports them; it is "enabled" while the place is mocked with networks.
 */
public final class WifiMockClient {

    /** The single instance: {@code WifiMockClient.Instance.instance}. */
    public static final class Instance {
        public static final WifiMockClient instance = new WifiMockClient();

        private Instance() {
        }
    }

    private WifiMockClient() {
    }

    /** Networks are being mocked with the current place. */
    public boolean isMockEnabled() {
        return MockLocationManager.Holder.INSTANCE.isMockWifi();
    }

    /** Stops mocking Wi-Fi; the place itself stays mocked. */
    public void stopMockWifi() {
        MockLocationManager.Holder.INSTANCE.clearMockWifis();
    }
}
