/*
 * Retrofit declarations for order endpoints: three calls that create an order code, one per
 * payment channel and each with its own response type, one that reports a finished purchase, and
 * one that resubmits an order code. Every response arrives in ApiResult, and the calls typed
 * ApiResult<Object> declare no payload type for the body.
 */
package app.net.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.api.result.ApiResult;
import app.model.OrderBrief;
import app.model.PayOrder;
import app.model.PayOrderDetail;
import api.request.GoodsOrderRequest;
import api.request.OrderRequest;
import api.request.PayRequest;
import api.request.PurchaseResult;

public interface OrderApi {

    @POST("order/pushPayFinishData")
    Call<ApiResult<Object>> pushPayFinishData(@Body PurchaseResult request);

    @POST("order/generateGoogleOrderCode")
    Call<ApiResult<OrderBrief>> generateGoogleOrderCode(@Body GoodsOrderRequest request);

    @POST("order/generateAlipayOrderCode")
    Call<ApiResult<PayOrder>> generateAlipayOrderCode(@Body PayRequest request);

    @POST("order/generatePaypalOrderCode")
    Call<ApiResult<PayOrderDetail>> generatePaypalOrderCode(@Body PayRequest request);

    @POST("order/resubmitOrderCode")
    Call<ApiResult<Object>> resubmitOrderCode(@Body OrderRequest request);

}
