/*
 * Task completion listener that, once a call finishes, builds an AccountRecord of its outcome and
 * timing and posts it to the ApiManager's handler as message 18, wrapped in a RetryRequest. It
 * reports only when logging is enabled, the settings flags are absent or enabled, and the API has
 * an active request context whose client is a ConnectionManager. For a connected client with a
 * clientRequest, findRetryPolicy decides from the SessionConfig whether to report at all, and
 * which timing rule and limit replace the flag values.
 */
package api.internal.signin;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import sdk.platform.mobile.services.common.api.ApiSpec;
import account.parcel.AccountRecord;
import account.parcel.ClientRequest;
import account.parcel.ConnectionManager;
import account.parcel.FeatureFlags;
import account.parcel.SessionConfig;
import account.parcel.SettingsHolder;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.location.parcel.ParcelReader;

public final class RetryOnCompleteListener<T> implements OnCompleteListener<T> {
    public final int apiId;
    /**
     * A positive value turns on timing and is written as the record's start time; zero or less
     * turns timing off.
     */
    public final long timeoutMillis;
    public final ApiManager client;
    public final ApiKey<?> api;
    /**
     * Must come from SystemClock.elapsedRealtime, because completion subtracts it from that clock
     * to get the latency.
     */
    public final long startElapsedRealtime;

    public RetryOnCompleteListener(ApiManager manager, int id, ApiKey api, long timeoutMillis, long startElapsedRealtime) {
        this.client = manager;
        this.apiId = id;
        this.api = api;
        this.timeoutMillis = timeoutMillis;
        this.startElapsedRealtime = startElapsedRealtime;
    }

    /**
     * Returns the config only when auto sync is on, the API id passes the id lists, and the
     * context has logged fewer calls than config.revision; otherwise it returns null and
     * onComplete drops the report. With offlineIds set, the id must be in it; with offlineIds
     * null, the id must not be in syncIds. Example: offlineIds null, syncIds {5}, apiId 5 gives
     * null, while apiId 6 with loggedCallCount 2 and revision 10 returns the config.
     */
    public static SessionConfig findRetryPolicy(RequestContext<?> RequestContext, ConnectionManager<?> ConnectionManager, int apiId) {
        ClientRequest clientRequest = ConnectionManager.clientRequest;
        SessionConfig config = clientRequest == null ? null : clientRequest.sessionConfig;
        if (config != null && config.enableAutoSync) {
            int[] offlineIds = config.offlineIds;
            if (offlineIds == null) {
                int[] syncIds = config.syncIds;
                if (syncIds != null && ParcelReader.contains(syncIds, apiId)) {
                    return null;
                }
            } else if (!ParcelReader.contains(offlineIds, apiId)) {
                return null;
            }
            if (RequestContext.loggedCallCount < config.revision) {
                return config;
            }
        }
        return null;
    }

    @Override
    public final void onComplete(Task<T> task) {
        // Each early return drops the report silently and leaves the task's own result untouched.
        if (!this.client.isLoggingEnabled()) {
            return;
        }
        FeatureFlags flags = SettingsHolder.getInstance().flags;
        // Null flags do not block reporting; fixed defaults are used below instead.
        if (flags != null && !flags.enabled) {
            return;
        }
        ApiManager manager = this.client;
        ApiKey<?> key = this.api;
        RequestContext<?> requestContext = manager.activeClients.get(key);
        if (requestContext != null) {
            ApiSpec.Client apiClient = requestContext.client;
            if (apiClient instanceof ConnectionManager) {
                ConnectionManager gmsClient = (ConnectionManager) apiClient;
                // Timing is logged only for a positive timeoutMillis, and when flags exist, only
                // if flags.verbose is also set.
                boolean logTimes = this.timeoutMillis > 0L;
                int statusCode = 0;
                int serviceId = gmsClient.serviceId;
                int version;
                int level;
                int limit;
                if (flags != null) {
                    logTimes &= flags.verbose;
                    level = flags.level;
                    limit = flags.limit;
                    version = flags.version;
                    // For a client that has a clientRequest and is not connecting, the
                    // SessionConfig replaces the verbose rule with enableOffline and the limit
                    // with its revision; without a config nothing is reported.
                    if (gmsClient.clientRequest != null && !gmsClient.isConnecting()) {
                        SessionConfig config = findRetryPolicy(requestContext, gmsClient, this.apiId);
                        if (config == null) {
                            return;
                        }
                        logTimes = config.enableOffline && this.timeoutMillis > 0L;
                        limit = config.revision;
                    }
                } else {
                    // Without flags, the defaults are version 0, level 5000 and limit 100.
                    version = 0;
                    level = 5000;
                    limit = 100;
                }
                int errorCode;
                // Success keeps statusCode 0 and errorCode 0. Cancel gives 100 and -1, and a
                // non-ApiException failure gives 101 and -1.
                if (task.isSuccessful()) {
                    errorCode = 0;
                } else if (task.isCanceled()) {
                    statusCode = 100;
                    errorCode = -1;
                } else {
                    // For an ApiException, statusCode takes the status's ބ field, and errorCode
                    // takes the errorCode of its އ ConnectionResult, or -1 when that is null.
                    Exception exception = task.getException();
                    if (exception instanceof ApiException) {
                        Status status = ((ApiException) exception).status;
                        statusCode = status.ބ;
                        ConnectionResult event = status.އ;
                        errorCode = event == null ? -1 : event.errorCode;
                    } else {
                        statusCode = 101;
                        errorCode = -1;
                    }
                }
                long startMillis;
                long endMillis;
                int latencyMillis;
                // Example: startElapsedRealtime 1000 and a current elapsedRealtime of 1450 give a
                // latency of 450; with timing off, start and end are 0 and latency is -1.
                if (logTimes) {
                    startMillis = this.timeoutMillis;
                    endMillis = System.currentTimeMillis();
                    latencyMillis = (int) (SystemClock.elapsedRealtime() - this.startElapsedRealtime);
                } else {
                    startMillis = 0L;
                    endMillis = 0L;
                    latencyMillis = -1;
                }
                AccountRecord record = new AccountRecord(this.apiId, statusCode, errorCode, startMillis,
                        endMillis, null, null, serviceId, latencyMillis);
                Handler handler = this.client.handler;
                // The record is handed to the handler rather than handled here, so processing
                // happens on the handler's thread; RetryRequest receives version, level and limit
                // in that order.
                handler.sendMessage(handler.obtainMessage(18, new RetryRequest(record, version, level, limit)));
            }
        }
    }
}
