/*
 * Abstract account-accessor stub that adds only the zero constant NONE.
 */
package account.parcel;

public abstract class ClientConstants extends IAccountAccessor.AccountAccessorStub
{
    public static final int NONE = 0;
}
