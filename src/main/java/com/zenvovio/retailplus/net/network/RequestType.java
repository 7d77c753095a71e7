/*
 * Turns a numeric request code into a ready Retrofit call and builds the body every call sends.
 * commonParams wraps caller data in a fixed envelope whose Value is a JSON string, createRetrofit
 * picks the RPlusApi method for the code, and changeToJson and fromJson wrap Gson.
 * RetrofitProcessor calls commonParams first and passes its result to createRetrofit.
 */
package com.zenvovio.retailplus.net.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.Tool;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class RequestType {

    /**
     * Codes passed as requestType; each must be unique because createRetrofit switches on them.
     * RequestType_TWE_UPLOAD_PICTURE has no case there, so it yields null like an unknown code.
     */
    public static final int
            RequestType_ReadNotice = 1,
            RequestType_NoticeInfoList = 2,
            RequestType_NoticeDetailList = 3,
            RequestType_UpdateDeviceToken = 4,
            RequestType_ClearClientId = 5,
            RequestType_GetStoreProductList = 6,
            RequestType_GetStoreSaleList = 7,
            RequestType_GetStoreContendList = 8,
            RequestType_SaveStoreProduct = 9,
            RequestType_SaveStoreGift = 10,
            RequestType_SaveContendProduct = 11,
            RequestType_SubmitStoreProduct = 12,
            RequestType_SubmitStoreGift = 13,
            RequestType_SubmitContendProduct = 14,
            RequestType_GetStoreSaleData = 15,
            RequestType_TWE_UPLOAD_PICTURE = 16,
            RequestType_GetLastContendProduct = 17,
            RequestType_GetProductPrice= 18,
            RequestType_GetYesterdayStock= 19;


    /**
     * Set by commonParams on each call to the language last sent.
     */
    private static String mStrLang;

    /**
     * A new service, and with it a new OkHttpClient, is built on every call. Null comes back when
     * no owner server is set or the code matches no case, so callers must check before enqueueing.
     */
    public static Call<JsonResult> createRetrofit(Map<String, Object> params, int requestType, Context context) {

        RPlusApi api = RetrofitFactory.createRetrofit(RPlusApi.class, context);


        if (api == null)
            return null;

        switch (requestType) {


            case RequestType_ReadNotice:
                return api.readNotice(params);

            case RequestType_NoticeInfoList:
                return api.getNoticeInfoList(params);

            case RequestType_NoticeDetailList:
                return api.getNoticeDetailList(params);

            case RequestType_UpdateDeviceToken:
                return api.updateDeviceToken(params);

            case RequestType_ClearClientId:
                return api.clearClientId(params);

            case RequestType_GetStoreProductList:
                return api.getStoreProductList(params);

            case RequestType_GetStoreSaleList:
                return api.getStoreSaleList(params);

            case RequestType_GetStoreContendList:
                return api.getStoreContendList(params);

            case RequestType_SaveStoreProduct:
                return api.saveStoreProduct(params);

            case RequestType_SaveStoreGift:
                return api.saveStoreGift(params);

            case RequestType_SaveContendProduct:
                return api.saveContendProduct(params);

			case RequestType_SubmitStoreProduct:
                return api.submitStoreProduct(params);

            case RequestType_SubmitStoreGift:
                return api.submitStoreGift(params);

            case RequestType_SubmitContendProduct:
                return api.submitContendProduct(params);

			case RequestType_GetStoreSaleData:
                return api.getStoreSaleData(params);

            case RequestType_GetLastContendProduct:
                return api.getLastContendProduct(params);

            case RequestType_GetProductPrice:
                return api.getLastUnitPrice(params);

            case RequestType_GetYesterdayStock:
                return api.getYesterdayStock(params);

            default:
                return null;
        }
    }
    /**
     * Only the Data entry of params is kept; other keys are dropped. For params {Data: d} the
     * result is {Sid: "", IsEncrypt: 0, Value: JSON of V, Sign, TimeStamp, AppKey, Lang, Data and,
     * when set, OwnerCode and Token}. A null params map gives the same envelope without Data.
     */
    public static Map<String, Object> commonParams(Context context, Map<String, Object> params) {
        Map<String, Object> loginParams = new HashMap<>();
        loginParams.put("V", "1.0");
        loginParams.put("Sign", "");
        loginParams.put("TimeStamp", Tool.getSystemDate());
        loginParams.put("AppKey", "21061479");

        // OwnerCode and Token are added only when ConstantNet holds non-null values; otherwise the
        // keys are absent, not null.
        if (ConstantNet.USER_OWNER_CODE != null) loginParams.put("OwnerCode", ConstantNet.USER_OWNER_CODE);
        if (ConstantNet.SERVER_TOKEN != null) loginParams.put("Token", ConstantNet.SERVER_TOKEN);

        mStrLang = Tool.getLanguage(context);
        loginParams.put("Lang", mStrLang);

        if (params != null) {
            if (params.containsKey("Data")) loginParams.put("Data", params.get("Data"));
            else loginParams.remove("Data");
        }

        Map<String, Object> postParams = new HashMap<>();
        postParams.put("Sid", "");
        postParams.put("IsEncrypt", 0);
        // The inner map travels as a JSON string inside Value, not as a nested object.
        postParams.put("Value", changeToJson(loginParams));

        return postParams;
    }

    /**
     *      Converts the map to JSON; returns an empty string when out of memory
     */
    public static String changeToJson(Map<String, Object> params) {
        String strJson = "";
        try {
            strJson = new Gson().toJson(params);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return strJson;
    }

    /**
     *      Parses JSON into an instance of the given class
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        Object object = new Gson().fromJson(json, (Type) clazz);
        // Gson returns boxed values, so a primitive class is widened first: fromJson("5",
        // int.class) casts to Integer and returns 5.
        return Primitives.wrap(clazz).cast(object);
    }
}
