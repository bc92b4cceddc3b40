/*
 * Binder interface whose connect call hands over a ServiceMarker callback and a service request.
 */
package account.parcel;

import android.os.IInterface;

public interface ServiceConnector extends IInterface
{
    public void connect(ServiceMarker serviceCallbacks, GetServiceRequest getServiceRequest);
}
