/*
 * Sends an AccountList to the telemetry service over a binder and then completes the caller's
 * task. invoke casts the client and the task source, gets the service proxy, and writes the
 * proxy's interface token, a presence flag and then the list. It then sends transaction 1 and sets
 * the task result to null once transact returns.
 */
package telemetry.service;

import android.os.Parcel;

import lib.client.platform.core.binder.proxy.BinderFlags;
import com.google.android.gms.common.api.Api;
import api.internal.signin.Invoker;
import account.parcel.AccountList;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Remote call that sends the data to the telemetry service.
 */
public final class SendDataOperation implements Invoker {

    public final AccountList accountList;

    public SendDataOperation(AccountList accountList) {
        this.accountList = accountList;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void invoke(Object client, Object impl) {
        try {
            final TelemetryServiceClient thiz = (TelemetryServiceClient) client;
            final TaskCompletionSource<Void> task = (TaskCompletionSource<Void>) impl;
            Api.ClientKey<TelemetryServiceClient> clientKey = TelemetryClient.CLIENT_KEY;

            TelemetryServiceProxy iTelemetryService = (TelemetryServiceProxy) thiz.getService();
            final Parcel obtain = Parcel.obtain();
            obtain.writeInterfaceToken(iTelemetryService.descriptor);
            final int flags = BinderFlags.DEFAULT_FLAGS;
            // A leading 0 marks a null list and a 1 marks a present one, so the reading side knows
            // whether a list body follows.
            if (accountList == null) {
                obtain.writeInt(0);
            } else {
                obtain.writeInt(1);
                accountList.writeToParcel(obtain, 0);
            }
            try {
                // The reply parcel is null and flag 1 makes this a one-way call, so nothing is
                // read back; the finally block recycles the request parcel even if transact
                // throws.
                iTelemetryService.binder.transact(1, obtain, null, 1);
            } finally {
                obtain.recycle();
            }
            task.task.setResult(null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows any exception, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
