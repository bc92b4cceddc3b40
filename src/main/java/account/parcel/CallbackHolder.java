/*
 * Wraps a ResultCallback so it can be passed where ConnectionManager expects its Callback type.
 */
package account.parcel;

import sdk.client.base.common.internal.api.signin.ResultCallback;

public final class CallbackHolder implements ConnectionManager.Callback {
    public final ResultCallback callback;

    public CallbackHolder(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }
}
