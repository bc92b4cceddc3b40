package account.parcel;

public class ClientConstants extends IAccountAccessor.AccountAccessorStub
{
    /**
     * Zero constant, also reachable through any subclass of this class.
     */
    public static final int NONE = 0;
}
