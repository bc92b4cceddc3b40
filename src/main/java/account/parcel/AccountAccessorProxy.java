package account.parcel;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.maps.model.internal.ParcelUtils;
import app.maps.model.internal.ProxyBase;

/**
 * Caller side of IAccountAccessor: getAccount is transaction 2 and returns the account or null.
 */
public final class AccountAccessorProxy extends ProxyBase implements IAccountAccessor {
    public AccountAccessorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.IAccountAccessor");
    }

    @Override
    public Account getAccount() throws RemoteException {
        Parcel reply = transactAndRead(2, newRequest());
        Account account = ParcelUtils.readParcelable(reply, Account.CREATOR);
        reply.recycle();
        return account;
    }
}
