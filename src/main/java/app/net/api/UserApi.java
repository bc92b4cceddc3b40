/*
 * Retrofit declarations for account endpoints: checks for whether a user exists and whether a
 * password is set, which answer with a Boolean, login with a verification code, setting a
 * password, starting a trial, fetching the user, and requesting SMS or email verification codes.
 * Login, the trial call and the user lookup each return a UserSession inside ApiResult, and all
 * calls are POSTs with a request body.
 */
package app.net.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.api.result.ApiResult;
import app.model.UserSession;
import api.request.BaseRequest;
import api.request.DefaultRequest;
import api.request.EmailVerifyRequest;
import api.request.LoginRequest;
import api.request.LoginWithVercodeRequest;
import api.request.PhoneVerifyRequest;
import api.request.SecondLoginRequest;
import api.request.SetPasswordRequest;

public interface UserApi {

    @POST("user/checkUserExist")
    Call<ApiResult<Boolean>> checkUserExist(@Body SecondLoginRequest request);

    @POST("user/checkPwdExist")
    Call<ApiResult<Boolean>> checkPwdExist(@Body LoginRequest request);

    @POST("user/login")
    Call<ApiResult<UserSession>> login(@Body LoginWithVercodeRequest request);

    @POST("user/setLoginPwd")
    Call<ApiResult<Boolean>> setLoginPwd(@Body SetPasswordRequest request);

    @POST("user/trypro")
    Call<ApiResult<UserSession>> tryPro(@Body DefaultRequest request);

    @POST("user/get")
    Call<ApiResult<UserSession>> getUser(@Body BaseRequest request);

    @POST("user/requestSMSVercode")
    Call<ApiResult<Object>> requestSmsVerCode(@Body PhoneVerifyRequest request);

    @POST("user/requestEmailVercode")
    Call<ApiResult<Object>> requestEmailVerCode(@Body EmailVerifyRequest request);

}
