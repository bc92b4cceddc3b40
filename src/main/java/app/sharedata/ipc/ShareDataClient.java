/*
 * Client for a preference-sharing service in another package: getAll binds to that package's
 * service when needed, forwards the store name over Binder and returns the store's map. The
 * RemoteServiceConnector built in the constructor keeps the connection state and the bound
 * interface between calls.
 */
package app.sharedata.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import app.device.toolkit.RemoteServiceConnector;

public class ShareDataClient implements ShareDataInterface {

    public final String packageName;
    public RemoteServiceConnector<ShareDataInterface> connection;

    public ShareDataClient(Context context, String packageName) {
        this.packageName = packageName;
        this.connection = new ShareDataServiceConnection(this, context);
    }

    public ShareDataInterface getService() {
        // Binds only while disconnected; the explicit component and package aim the intent at one
        // service in the given package, and 3000L is handed to bind.
        if (!connection.connected) {
            Intent intent = new Intent();
            intent.setAction("com.velrinor.common.sharedata.action.BIND");
            intent.setPackage(packageName);
            intent.setComponent(new ComponentName(packageName, "com.velrinor.common.sharedata.service.ShareDataService"));
            connection.bind(intent, 3000L);
        }
        return connection.getService();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public Map getAll(String storeName) {
        ShareDataInterface service = getService();
        if (service != null) {
            try {
                return service.getAll(storeName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Null here covers both a missing service and a failed remote call, so callers cannot tell
        // the two apart.
        return null;
    }

}
