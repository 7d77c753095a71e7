/*
 * Declares the server endpoints as a Retrofit service interface; RetrofitFactory turns it into an
 * implementation whose relative paths resolve against the configured base URL. The POST methods
 * send the given map as a JSON body through the Gson converter and parse the reply into a
 * JsonResult envelope, and RequestType picks one of them by request code. getFieldSetting and
 * uploadFile have no code there.
 */
package com.zenvovio.retailplus.net.network;

import com.zenvovio.retailplus.net.bean.FiledSettingModel;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RPlusApi {

    /**
     * Unlike the POST methods, this sends owner id and code as URL query parameters, and the reply
     * is read straight into a list, not a JsonResult.
     */
    @GET("UserNew/GetFieldSetting")
    Call<List<FiledSettingModel>> getFieldSetting(@Query("ownerId")String OwnerId, @Query("ownerCode")String OwnerCode);

    @POST("User/GetNoticeInfoList")
    Call<JsonResult> getNoticeInfoList(@Body Map<String, Object> params);

    @POST("User/ReadNotice")
    Call<JsonResult> readNotice(@Body Map<String, Object> params);

    @POST("User/GetNoticeDetailList")
    Call<JsonResult> getNoticeDetailList(@Body Map<String, Object> params);

    @POST("User/UpdateClientId")
    Call<JsonResult> updateDeviceToken(@Body Map<String, Object> params);

    @POST("User/ClearClientId")
    Call<JsonResult> clearClientId(@Body Map<String, Object> params);

    @POST("SubSale/GetStoreProductList")
    Call<JsonResult> getStoreProductList(@Body Map<String, Object> params);

    @POST("SubSale/GetStoreSaleList")
    Call<JsonResult> getStoreSaleList(@Body Map<String, Object> params);

    @POST("SubSale/GetStoreContendList")
    Call<JsonResult> getStoreContendList(@Body Map<String, Object> params);

    @POST("SubSale/SaveStoreProduct")
    Call<JsonResult> saveStoreProduct(@Body Map<String, Object> params);

    @POST("SubSale/SaveStoreGift")
    Call<JsonResult> saveStoreGift(@Body Map<String, Object> params);

    @POST("SubSale/SaveContendProduct")
    Call<JsonResult> saveContendProduct(@Body Map<String, Object> params);

    @POST("SubSale/SubmitStoreProduct")
    Call<JsonResult> submitStoreProduct(@Body Map<String, Object> params);

    @POST("SubSale/SubmitStoreGift")
    Call<JsonResult> submitStoreGift(@Body Map<String, Object> params);

    @POST("SubSale/SubmitContendProduct")
    Call<JsonResult> submitContendProduct(@Body Map<String, Object> params);

    @POST("SubSale/GetStoreSaleData")
    Call<JsonResult> getStoreSaleData(@Body Map<String, Object> params);

    @POST("SubSale/GetLastContendProduct")
    Call<JsonResult> getLastContendProduct(@Body Map<String, Object> params);

    @POST("SubSale/GetLastUnitPrice")
    Call<JsonResult> getLastUnitPrice(@Body Map<String, Object> params);

    @POST("SubSale/GetYesterdayStock")
    Call<JsonResult> getYesterdayStock(@Body Map<String, Object> params);

    /**
     * The whole relative path comes from loadImagePath at call time; each map entry becomes one
     * multipart part named by its key, and every request carries a fixed Media header.
     */
    @POST("{loadImagePath}")
    @Multipart
    @Headers("Media:.jpg")
    Call<JsonResult> uploadFile(@PartMap() Map<String, RequestBody> params,
                                @Path("loadImagePath") String loadImagePath);
}
