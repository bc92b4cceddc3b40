/*
 * Retrofit declaration of a single POST call that sends a base request and returns a string
 * wrapped in ApiResult.
 */
package app.net.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.api.result.ApiResult;
import api.request.BaseRequest;

public interface OriginalApkApi {

    @POST("other/getOriginalApk")
    Call<ApiResult<String>> getOriginalApk(@Body BaseRequest request);

}
