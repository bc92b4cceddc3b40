/*
 * Marker interface adding nothing to IInterface, used as the callback type of connect.
 */
package account.parcel;

import android.os.IInterface;

public interface ServiceMarker extends IInterface {}
