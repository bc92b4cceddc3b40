package app.net.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.api.result.ApiResult;
import app.core.feature.data.model.CellInfo;
import app.core.feature.net.request.CellQueryRequest;

public interface CellApi {

    @POST("cell/queryNearby")
    Call<ApiResult<List<CellInfo>>> queryNearby(@Body CellQueryRequest request);

}
