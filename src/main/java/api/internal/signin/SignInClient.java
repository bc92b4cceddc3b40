/*
 * Sign-in client that, once its connection reports connected, sends a sign-in request for the
 * configured or default account to the remote sign-in service and passes itself as the callback.
 * If the remote call fails, it posts a failure response with ConnectionResult code 8 to its
 * handler instead. A suspended connection disconnects the service, and a failed connection goes to
 * the callbacks, which must be a ResultListener. The constructor sets neither service nor
 * callbacks, so both must be assigned before the connection callbacks fire.
 */
package api.internal.signin;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Objects;
import java.util.Set;

import sdk.platform.mobile.services.auth.account.signin.storage.SignInStore;
import com.google.android.gms.common.ConnectionResult;
import sdk.platform.mobile.services.common.api.ApiSpec;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import sdk.platform.mobile.services.common.api.ConnectionFailedListener;
import sdk.platform.mobile.services.common.client.AccountResolveRequest;
import account.parcel.ConnectionManager;
import account.parcel.ConnectionOptions;
import sdk.platform.mobile.services.signin.SignInClients;
import sdk.platform.mobile.services.signin.SignInConnection;
import sdk.platform.mobile.services.signin.SignInSettings;
import sdk.platform.mobile.services.signin.internal.SignInCallbacksStub;
import sdk.platform.mobile.services.signin.internal.SignInRequest;
import sdk.platform.mobile.services.signin.internal.SignInResponse;
import sdk.platform.mobile.services.signin.internal.SignInServiceClient;
import sdk.platform.mobile.services.signin.internal.SignInServiceInterface;
import app.location.parcel.ParcelReader;

public final class SignInClient extends SignInCallbacksStub implements ConnectionCallbacks, ConnectionFailedListener {
    /**
     * Every instance uses this builder; the constructor takes no other.
     */
    public static final ApiSpec.ClientBuilder<? extends SignInConnection, SignInSettings> DEFAULT_CLIENT_BUILDER = SignInClients.clientBuilder;
    public ClientCallbacks callbacks;
    public final ConnectionOptions clientSettings;
    public final Context context;
    public final Handler handler;
    public SignInConnection service;
    public final Set<Scope> scopes;
    public final ApiSpec.ClientBuilder<? extends SignInConnection, SignInSettings> clientBuilder;

    public SignInClient(Context context, Handler handler, ConnectionOptions clientSettings) {
        ApiSpec.ClientBuilder<? extends SignInConnection, SignInSettings> build = SignInClient.DEFAULT_CLIENT_BUILDER;
        this.context = context;
        this.handler = handler;
        ParcelReader.checkNotNull(clientSettings, "ClientSettings must not be null");
        this.clientSettings = clientSettings;
        this.scopes = clientSettings.scopes;
        this.clientBuilder = build;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        // The cast requires service to be a SignInServiceClient; a null service fails at
        // requireNonNull before any request is sent.
        SignInServiceClient signInClient = (SignInServiceClient) this.service;
        Objects.requireNonNull(signInClient);
        ParcelReader.checkNotNull(this, "Expecting a valid ISignInCallbacks");
        try {
            Account account = signInClient.settings.account;
            // With no configured account a placeholder named <<default account>> is used. Only
            // that placeholder makes the stored default GoogleSignInAccount get looked up; any
            // other account sends null.
            if (account == null) {
                account = new Account("<<default account>>", "com.google");
            }
            GoogleSignInAccount signInAccount = "<<default account>>".equals(account.name)
                    ? SignInStore.getInstance(signInClient.context).getDefaultAccount() : null;
            // A null sessionId throws NullPointerException here, outside the RemoteException
            // handler, so it reaches the caller.
            Integer sessionId = signInClient.sessionId;
            Objects.requireNonNull(sessionId, "null reference");
            int intValue = sessionId;
            // Account, session id and the optional stored sign-in account go into the request, and
            // signIn on the bound service interface then delivers the result back to this object.
            AccountResolveRequest request = new AccountResolveRequest(account, intValue, signInAccount);
            ((SignInServiceInterface) signInClient.getService())
                    .signIn(new SignInRequest(1, request), this);
        } catch (RemoteException e) {
            // The failure is not rethrown; it is reported as if the remote service had answered
            // with a failed response.
            Log.w("SignInClientImpl", "Remote service probably died when signIn is called");
            try {
                // keeps the RemoteException handler below valid
                if (false) {
                    throw (RemoteException) null;
                }
                // Failure response built from ConnectionResult code 8 with a null resolution.
                ConnectionResult failure = new ConnectionResult(8, null);
                SignInResponse response = new SignInResponse(1, failure, null);
                // Posting to the handler makes delivery asynchronous, on the handler's thread.
                this.handler.post(new SignInResponseRunnable(this, response));
            } catch (RemoteException e1) {
                Log.wtf("SignInClientImpl",
                        "ISignInCallbacks#onSignInComplete should be executed from the same process, unexpected RemoteException.",
                        e);
            }
        }
    }

    /**
     * The suspension cause is ignored; service must be a ConnectionManager, and it is disconnected
     * for every cause.
     */
    @Override
    public final void onConnectionSuspended(int i) {
        ((ConnectionManager) this.service).disconnect();
    }

    /**
     * Passes the result on unchanged; callbacks must already be set to a ResultListener, or the
     * cast throws.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult ConnectionResult) {
        ((ResultListener) this.callbacks).handleFailure(ConnectionResult);
    }
}
