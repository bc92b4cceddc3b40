/*
 * Retrofit declaration of a POST call that takes an EmptyRequest body and returns the renewal
 * goods as LocationRecordBase entries inside ApiResult.
 */
package app.net.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.api.result.ApiResult;
import app.model.LocationRecordBase;
import api.request.EmptyRequest;

public interface RenewalGoodsApi {

    @POST("goods/getRenewalGoodsList")
    Call<ApiResult<List<LocationRecordBase>>> getRenewalGoodsList(@Body EmptyRequest request);

}
