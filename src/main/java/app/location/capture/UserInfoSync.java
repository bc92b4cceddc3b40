/*
 * Fetches the signed-in user's session from the server and stores it locally, retrying on network
 * failure. syncUserInfo does nothing unless AppPrefs reports a login; otherwise it builds a "sync"
 * request, sends it asynchronously, and lets ApiClient.dispatchResponse route the reply to
 * onSuccess or onError. Success stores the session and server time, while the error codes handled
 * below clear the stored user and open the login screen. A transport failure schedules another
 * full call on the shared main-thread handler five seconds later.
 */
package app.location.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.common.app.activity.MainActivity;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.license.gate.AppGate;
import app.launch.Clock;
import app.location.base.common.IntentActions;
import app.mock.location.ToastHelper;
import app.net.api.UserApi;
import app.mock.api.ApiClient;
import api.request.SyncRequest;
import app.ralrerel.AppPrefs;
import app.model.UserSession;
import app.api.result.ApiResult;
import app.activity.listeners.MainActivityHolder;

public final class UserInfoSync {
    /**
     * Bound to the main looper, so retries run on the UI thread; it is shared by every call.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    public static final void syncUserInfo(final UserInfoSync.SyncListener listener) {
        if (AppPrefs.user.isLoggedIn()) {
            SyncRequest request = new SyncRequest();
            request.setScene("sync");
            ApiClient client = ApiClient.Instance.INSTANCE;
            // The request is filled with client details before it is enqueued.
            client.fillRequestInfo(request);
            client.retrofit.create(UserApi.class).getUser(request).enqueue(new Callback<ApiResult<UserSession>>() {
                @Override
                public void onResponse(final Call<ApiResult<UserSession>> call, Response<ApiResult<UserSession>> response) {
                    ApiClient.dispatchResponse(response, new ApiClient.ResultCallback() {
                        @Override
                        public void onSuccess(ApiResult result, Object data) {
                            UserSession userSession = (UserSession) data;
                            AppPrefs.user.putObject("key_userinfo", userSession);
                            // Keeps the server's return time from the result for code that reads
                            // Clock.serverTime.
                            Clock.serverTime = result.getReturnTime();
                            if (listener != null) {
                                // listener must be a MainActivityHolder, or this cast throws
                                // ClassCastException; its activity is refreshed after the session
                                // is stored.
                                MainActivity activity = ((MainActivityHolder) listener).activity;
                                activity.updateUserInfo();
                            }

                        }

                        @Override
                        public void onError(int code, String msg) {
                            ToastHelper.showToastText(AppGate.getAppContext(), msg);
                            // 600: USER_TOKEN_INVALID, 605: USER_NOT_EXIST -> clear the stored user and open the login screen
                            if (code == 600 || code == 605) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("defaultUserInfo", AppPrefs.user.getUserInfo());
                                AppPrefs.user.putObject("key_userinfo", null);
                                Context context = AppGate.getAppContext();
                                Intent intent = new Intent(IntentActions.LOGIN_ACTION);
                                intent.addCategory("login");
                                intent.putExtras(bundle);
                                // The application context is not an Activity, so starting an
                                // activity from it needs a new task.
                                if (!(context instanceof Activity)) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                try {
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // The listener's activity is refreshed on every error, not only on
                            // logout, so it reflects whatever user state is now stored.
                            if (listener != null) {
                                MainActivity activity = ((MainActivityHolder) listener).activity;
                                activity.updateUserInfo();
                            }

                        }
                    });
                }

                @Override
                public void onFailure(final Call<ApiResult<UserSession>> call, Throwable t) {
                    if (listener != null) {
                        t.getMessage();
                        Objects.requireNonNull((MainActivityHolder) listener);
                    }

                    // retry the sync after 5 seconds
                    handler.removeMessages(0);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry goes through the login check again, so logging out stops
                            // the loop; while logged in, it repeats every five seconds until a
                            // response arrives.
                            syncUserInfo(listener);
                        }
                    }, 5000L);
                }
            });
        }
    }

    /**
     * Marker type with no methods; syncUserInfo expects a MainActivityHolder or null.
     */
    public interface SyncListener {

    }
}
