/*
 * Retrofit service that POSTs a BaseRequest body to version/checkApkUpdate. It returns a Call for
 * an ApiResult wrapping VersionInfo, which the caller must execute or enqueue.
 */
package app.update.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import api.request.BaseRequest;
import app.api.result.ApiResult;
import app.update.model.VersionInfo;

public interface UpdateApi {

    @POST("version/checkApkUpdate")
    Call<ApiResult<VersionInfo>> checkApkUpdate(@Body BaseRequest req);

}
