/*
 * Entry point for sending telemetry. API ties its name to TelemetryServiceFactory and CLIENT_KEY,
 * so the framework can build a TelemetryServiceClient from the AccountKey options given here.
 * sendData wraps a SendDataOperation in a task call that requires the TELEMETRY feature and has
 * auto-resolve off. It then hands the call to doExecute and returns the Task that doExecute
 * produces.
 */
package telemetry.service;

import android.content.Context;

import lib.client.platform.core.binder.proxy.Features;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import api.internal.signin.TaskApiCall;
import account.parcel.AccountKey;
import account.parcel.AccountList;
import account.parcel.Tag;
import com.google.android.gms.tasks.Task;

public final class TelemetryClient extends GoogleApi<AccountKey> implements Tag {

    public static final Api.ClientKey<TelemetryServiceClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api.ClientFactory<TelemetryServiceClient, AccountKey> FACTORY = new TelemetryServiceFactory();

    public static final Api<AccountKey> API = new Api<>("ClientTelemetry.API", FACTORY, CLIENT_KEY);

    public TelemetryClient(Context context, AccountKey options) {
        super(context, null, API, options, Settings.DEFAULT);
    }

    public final Task<Void> sendData(AccountList accountList) {
        TaskApiCall.Builder builder = new TaskApiCall.Builder<>();
        builder.features = new Feature[]{Features.TELEMETRY};
        builder.autoResolve = false;
        builder.execute = new SendDataOperation(accountList);
        return doExecute(2, builder.build());
    }

}
