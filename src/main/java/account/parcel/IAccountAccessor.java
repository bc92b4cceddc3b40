/*
 * Binder interface for fetching an Account. asInterface returns the binder's local implementation
 * when queryLocalInterface finds one under the interface descriptor, and otherwise wraps the
 * binder in AccountAccessorProxy. The stub passes that same descriptor string to its base class,
 * so both sides use one name.
 */
package account.parcel;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.maps.model.internal.BinderStub;

public interface IAccountAccessor extends IInterface
{
    public static abstract class AccountAccessorStub extends BinderStub implements IAccountAccessor
    {

        public static IAccountAccessor asInterface(IBinder ibinder)
        {
            IInterface iInterface = ibinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if (iInterface instanceof IAccountAccessor)
            {
                return (IAccountAccessor) iInterface;
            }
            // Remote binder: wrap it in a proxy
            return new AccountAccessorProxy(ibinder);
        }

        protected AccountAccessorStub()
        {
            super("com.google.android.gms.common.internal.IAccountAccessor");
        }

    }


    Account getAccount() throws RemoteException;
}
