/*
 * Receives binder calls for a cancelable camera animation and forwards code 1 to onFinish and code
 * 2 to onCancel; other codes return false with no reply written.
 */
package app.maps.internal;

import android.os.Parcel;

import app.maps.model.internal.BinderStub;

import maps.wrapper.CancelableCallbackWrapper;

public abstract class CancelableCallbackStub extends BinderStub implements CancelableCallback {
	@Override
	public final boolean onTransactInternal(int code, Parcel data, Parcel reply, int flags) {
		switch (code) {
			// The cast requires this instance to be a CancelableCallbackWrapper.
			case 1: ((CancelableCallbackWrapper) this).callback.onFinish(); break;
			case 2: ((CancelableCallbackWrapper) this).callback.onCancel(); break;
			default: return false;
		}
		reply.writeNoException();
		return true;
	}

	public CancelableCallbackStub() {
		super("com.google.android.gms.maps.internal.ICancelableCallback");
	}
}
