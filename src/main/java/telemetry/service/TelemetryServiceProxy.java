/*
 * Binder proxy for the telemetry service; SendDataOperation reads its binder and descriptor to
 * build each transaction.
 */
package telemetry.service;

import android.os.IBinder;
import android.os.IInterface;

import app.maps.model.internal.ProxyBase;

public final class TelemetryServiceProxy extends ProxyBase implements IInterface {

    public TelemetryServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

}
