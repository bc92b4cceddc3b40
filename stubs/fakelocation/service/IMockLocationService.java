/*
 * Stand-in for the root-mode system service: the device-side location-mocking service that the
 * root mode binds to on a rooted device. It is a device host, not part of this app; on this host
 * it is not installed, so Connector.connect answers null (service not installed / not running)
 * and the app's own "service not running" path shows. No call here ever succeeds.
 */
package fakelocation.service;

import android.content.Context;
import android.os.RemoteException;

public interface IMockLocationService {

    /** Whether the system service is mocking right now. */
    boolean isMockRunning() throws RemoteException;

    /** Hands the step count to mock to the system service. */
    void setStepCount(long count) throws RemoteException;

    /** Whether this app holds the service's permission. */
    boolean hasPermission();

    /** Binds to the system service. */
    final class Connector {
        private Connector() {
        }

        /** The service is not installed on this host: always null. */
        public static IMockLocationService connect(Context context) {
            return null;
        }
    }
}
