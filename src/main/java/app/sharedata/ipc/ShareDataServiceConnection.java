/*
 * Connector subclass that turns the IBinder delivered on binding into the ShareDataInterface that
 * ShareDataClient calls.
 */
package app.sharedata.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import app.device.toolkit.RemoteServiceConnector;

public class ShareDataServiceConnection extends RemoteServiceConnector {

    public ShareDataServiceConnection(
            ShareDataClient client,
            Context context) {

        super(context);
    }

    @Override
    public Object createService(ComponentName name, IBinder service) {
        int defaultFlags = ShareDataInterface.ShareDataStub.DEFAULT_FLAGS;
        ShareDataInterface service_ = null;
        // A null binder leaves the result null. A same-process binder yields the registered stub
        // directly, and any other binder is wrapped in a Proxy that marshals each call.
        if (service != null) {
            IInterface iin = service.queryLocalInterface(ShareDataInterface.ShareDataStub.DESCRIPTOR);
            if (iin != null && iin instanceof ShareDataInterface) {
                service_ = ((ShareDataInterface) iin);
            } else {
                service_ = new ShareDataInterface.ShareDataStub.Proxy(service);
            }
        }
        return service_;
    }

}
