/*
 * Retrofit declaration of one POST endpoint that sends a location request and receives nearby cell
 * records wrapped in ApiResult.
 */
package app.net.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.api.result.ApiResult;
import app.model.CellInfo2;
import api.request.LocationRequest;

public interface CellApi {

    @POST("cell/queryNearby")
    Call<ApiResult<List<CellInfo2>>> queryNearby(@Body LocationRequest request);

}
