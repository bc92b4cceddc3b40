/*
 * Turns each UI-settings toggle into one void call on a remote map binder. Each public setter only
 * picks a transaction code and passes the flag to setFlag, which fills a request from ProxyBase
 * and sends it.
 */
package app.maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.maps.model.internal.ProxyBase;

/**
 * Caller side of the remote map's UI settings; each setter is one transaction.
 */
public final class UiSettingsDelegateProxy extends ProxyBase implements UiSettingsDelegate {
	public UiSettingsDelegateProxy(IBinder binder) {
		super(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
	}

	private void setFlag(int code, boolean enabled) throws RemoteException {
		Parcel request = newRequest();
		// The flag goes as an int, 1 for true and 0 for false.
		request.writeInt(enabled ? 1 : 0);
		transactVoid(code, request);
	}

	@Override
	public final void setZoomControlsEnabled(boolean enabled) throws RemoteException {
		setFlag(1, enabled);
	}

	@Override
	public final void setCompassEnabled(boolean enabled) throws RemoteException {
		setFlag(2, enabled);
	}

	@Override
	public final void setMyLocationButtonEnabled(boolean enabled) throws RemoteException {
		setFlag(3, enabled);
	}

	/**
	 * No setter here uses code 4.
	 */
	@Override
	public final void setZoomGesturesEnabled(boolean enabled) throws RemoteException {
		setFlag(5, enabled);
	}

	@Override
	public final void setTiltGesturesEnabled(boolean enabled) throws RemoteException {
		setFlag(6, enabled);
	}

	@Override
	public final void setRotateGesturesEnabled(boolean enabled) throws RemoteException {
		setFlag(7, enabled);
	}
}
