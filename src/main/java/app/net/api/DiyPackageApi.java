/*
 * Retrofit declarations for the custom-package endpoints: creating a package from app info,
 * listing packages, fetching a package's location records, and getting its APK URL as a string.
 * Each method only builds a Call, and nothing is sent until that Call is executed or enqueued.
 */
package app.net.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.api.result.ApiResult;
import app.model.DiyPackage;
import app.model.LocationRecord;
import api.request.CustomAppInfo;
import api.request.CustomPackageInfo;
import api.request.CustomPackageQuery;
import api.request.PackageListRequest;

public interface DiyPackageApi {

    @POST("diypackage/addDIYPackage")
    Call<ApiResult<DiyPackage>> addDiyPackage(@Body CustomAppInfo request);

    @POST("diypackage/getDIYPackageList")
    Call<ApiResult<List<DiyPackage>>> getDiyPackageList(@Body PackageListRequest request);

    @POST("diypackage/getDIYPackageGoods")
    Call<ApiResult<List<LocationRecord>>> getDiyPackageGoods(@Body CustomPackageQuery request);

    @POST("diypackage/getDIYPackageApkUrl")
    Call<ApiResult<String>> getDiyPackageApkUrl(@Body CustomPackageInfo request);

}
