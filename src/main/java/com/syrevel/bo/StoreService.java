/*
 * Builds and sends the store, domain, sign-in and camera requests to the store service path. Each
 * request is a map with a "Data" payload and the session "Token", and the reply goes to the
 * caller's Handler. Three lookups read a per-user cache first: the unassigned store list, the
 * domain list and the minimum domain tree. A cache hit is parsed with Gson on a new thread and
 * delivered to the Handler as a message with what 1, a true "isSuccess" flag and the parsed object
 * under "responseObject". When the cached text fails to parse, the method falls back to the server
 * call, which is posted onto the Handler's thread.
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syrevel.bo.entitys.GetDomainListResponseObject;
import com.syrevel.bo.entitys.GetStoreListResponseObject;
import com.syrevel.bo.entitys.GetVendorListRequestObject;
import com.syrevel.bo.entitys.SignLocusInfo;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

public class StoreService {

    /**
     * Only the unassigned situation consults the cache; every other situation goes straight to the
     * server. situationType must be non-null, because equals is called on it.
     */
    public void getStoreList(final Context context, final Handler handler,final SituationType situationType) {
        if (situationType.equals(SituationType.Situation_NotAssign)){
            // The cache key is the current user's id plus the service-relative path without the
            // server prefix, so each user has a separate cached list.
            String userId = Control.getControl().getmUserDeatilInfo().getUserId();
            String responseText = DBCacheService.getInstance(context).queryCache(userId, Common.STORE_URL + "GetStoreList");
            if (responseText == null){
                getStoreFromServer(context,handler,situationType);
            }else{
                // Parsing runs on a new thread so the caller is not blocked. The resulting message
                // is queued to the Handler and is handled on the Handler's own thread.
                new Thread(()->{
                    try {
                        GetStoreListResponseObject responseObject = new Gson().fromJson(responseText,GetStoreListResponseObject.class);
                        Bundle data = new Bundle();//数据
                        data.putBoolean("isSuccess", true);
                        data.putSerializable("responseObject", responseObject);
                        Message msg = handler.obtainMessage();
                        // A cache hit is reported with what 1, isSuccess true and the parsed
                        // object, in the same shape as the domain-list cache paths below.
                        msg.what = 1;
                        msg.setData(data);
                        handler.sendMessage(msg);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        // A parse failure falls back to the server request, which is posted so
                        // that it starts on the Handler's thread rather than on this worker
                        // thread.
                        handler.post(() -> getStoreFromServer(context,handler,situationType));
                    }
                }).start();
            }
        }else {
            getStoreFromServer(context,handler,situationType);
        }
    }

    /**
     * Sends the situation as the enum's integer value inside Data. The unassigned case is
     * submitted under the request name "GetStoreList:All". Other cases use "GetStoreList", the
     * same name getStoreListByNet uses.
     */
    private void getStoreFromServer(final Context context,final Handler handler,final SituationType situationType){
        String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "GetStoreList";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> data = new HashMap<>();
        data.put("SituationType",situationType.getnInt());
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());

        //通过网络请求服务端
        if (situationType.equals(SituationType.Situation_NotAssign))
            CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetStoreList:All", handler);
        else
            CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetStoreList", handler);
    }

    /**
     * Latitude, longitude and the situation's integer are turned into strings inside Data, so
     * 31.25 becomes "31.25" and a situation value of 2 becomes "2". The same coordinates are also
     * placed as numbers at the top level, next to Token.
     */
    public void getStoreFromServer(final Context context,final Handler handler,final SituationType situationType,final double latitude,final double longitude) {
        String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "GetStoreListByCoordinate";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> data = new HashMap<>();
        data.put("Latitude",latitude+"");
        data.put("Longitude",longitude+"");
        data.put("SituationType",situationType.getnInt()+"");
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());
        params.put("Latitude", latitude);
        params.put("Longitude", longitude);

        //通过网络请求服务端
        if (situationType.equals(SituationType.Situation_NotAssign))
            CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetStoreListByCoordinate", handler);
        else
            CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetStoreListByCoordinate", handler);
    }

    /**
     * Skips the cache lookup that getStoreList does for the unassigned situation. It submits
     * directly, with the plain "GetStoreList" name for every situation.
     */
    public void getStoreListByNet(final Context context, final Handler handler,final SituationType situationType) {
        String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "GetStoreList";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> data = new HashMap<>();
        data.put("SituationType",situationType.getnInt());
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());
        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetStoreList", handler);
    }

    /**
     * The request object carries the store id and the situation's integer value; situationType
     * must be non-null.
     */
    public void getVendorList(final Context context, final Handler handler,final String storeId,final SituationType situationType) {
        String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "GetVendorList";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        GetVendorListRequestObject getVendorListRequestObject = new GetVendorListRequestObject();
        getVendorListRequestObject.setStoreId(storeId);
        getVendorListRequestObject.setSituationType(situationType.getnInt());
        params.put("Data",getVendorListRequestObject);
        params.put("Token", Control.getControl().getToken());

        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetVendorList",handler);
    }

    public void getStoreDetailInfo(final Context context, final Handler handler, final String storeId) {
        String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "GetStoreInfo";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        // The key here is spelled "storeID", while the other store-scoped requests in this class
        // use "StoreId".
        data.put("storeID", storeId);
        params.put("Data", data);
        params.put("Token", Control.getControl().getToken());

        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetStoreInfo", handler);
    }

    public void getAssetCategoryList(final Context context, final Handler handler,final String storeId) {
        String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "GetAssetCategoryList";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        data.put("StoreId",storeId);
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());

        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetAssetCategoryList",handler);
    }

    /**
     * Same request shape as getAssetCategoryList, with only the endpoint and request name changed.
     */
    public void GetStoreMntUserList(final Context context, final Handler handler,final String storeId) {
        String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "GetStoreMntUserList";
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        data.put("StoreId",storeId);
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());

        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetStoreMntUserList",handler);
    }

    public void updateStore(final Context context, final Handler handler,final StoreDetailInfo storeDetailInfo) {
        String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "UpdateStore";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        // The StoreDetailInfo object itself becomes Data, rather than a hand-built map.
        params.put("Data", storeDetailInfo);
        params.put("Token", Control.getControl().getToken());

        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "UpdateStore", handler);
    }

    public void getStoreCamera(final Context context, final Handler handler,final String storeId) {
        String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "GetStoreCamera";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> data = new HashMap<>();
        data.put("StoreId",storeId);
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());

        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetStoreCamera", handler);
    }

    /**
     * Cache-first, like the unassigned branch of getStoreList. The server request sends an empty
     * Data map, and the cache key is the user id with Common.STORE_URL + "GetDomainList".
     */
    public void getDomainList(final Context context,final Handler handler){
        String userId = Control.getControl().getmUserDeatilInfo().getUserId();
        String responseText = DBCacheService.getInstance(context).queryCache(userId, Common.STORE_URL + "GetDomainList");
        if(responseText == null){
            String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "GetDomainList";
            //初始化params
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> data = new HashMap<>();
            params.put("Data", data);
            params.put("Token", Control.getControl().getToken());
            //通过网络请求服务端
            CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetDomainList", handler);
        }else {
            new Thread(()->{
                try {
                    // The cached text is expected to hold a full GetDomainListResponseObject in
                    // JSON. Any JsonSyntaxException moves to the catch below.
                    GetDomainListResponseObject responseObject = new Gson().fromJson(responseText,GetDomainListResponseObject.class);
                    Bundle data = new Bundle();//数据
                    data.putBoolean("isSuccess", true);
                    data.putSerializable("responseObject", responseObject);
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.setData(data);
                    handler.sendMessage(msg);
                } catch (JsonSyntaxException e) {
                    // The cached record is removed first, so the re-run below finds no entry and
                    // takes the server branch instead of parsing the same text again.
                    DBCacheService.getInstance(context).deleteRecord(userId, Common.STORE_URL + "GetDomainList");
                    // Re-enters getDomainList on the Handler's thread, which repeats the user id
                    // and cache lookups from the start.
                    handler.post(() -> getDomainList(context, handler));
                }
            }).start();
        }
    }

    /**
     * Same cache-then-server flow as getDomainList under its own cache key. The cached text is
     * parsed into the same GetDomainListResponseObject type.
     */
    public void getMinDomainTree(final Context context,final Handler handler){
        String userId = Control.getControl().getmUserDeatilInfo().getUserId();
        String responseText = DBCacheService.getInstance(context).queryCache(userId, Common.STORE_URL + "GetMinDomainTree");
        if(responseText == null){
            String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "GetMinDomainTree";
            //初始化params
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> data = new HashMap<>();
            params.put("Data", data);
            params.put("Token", Control.getControl().getToken());
            //通过网络请求服务端
            CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetMinDomainTree", handler);
        }else {
            new Thread(()->{
                try {
                    GetDomainListResponseObject responseObject = new Gson().fromJson(responseText,GetDomainListResponseObject.class);
                    Bundle data = new Bundle();//数据
                    data.putBoolean("isSuccess", true);
                    data.putSerializable("responseObject", responseObject);
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.setData(data);
                    handler.sendMessage(msg);
                } catch (JsonSyntaxException e) {
                    // Removing this record before the re-run sends the retry to the server rather
                    // than back into this catch.
                    DBCacheService.getInstance(context).deleteRecord(userId, Common.STORE_URL + "GetMinDomainTree");
                    handler.post(() -> getMinDomainTree(context, handler));
                }
            }).start();
        }
    }

    /**
     * Server-only counterpart of getDomainList: it does no cache lookup and submits under the name
     * "GetDomainListByNet" rather than "GetDomainList".
     */
    public void getDomainListByNet(final Context context,final Handler handler){
        String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "GetDomainList";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        params.put("Data", data);
        params.put("Token", Control.getControl().getToken());
        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetDomainListByNet", handler);
    }

    /**
     * Coordinates are sent as decimal strings, for example latitude 31.25 becomes "31.25". The
     * address goes under "StoreAddress" and fileId under "FileId".
     */
    public void storeSignIn(final Context context, final Handler handler, final String storeId, final String fileId,final double latitude,final double longitude,final String address) {
        String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "StoreSignIn";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        data.put("StoreId", storeId);
        data.put("FileId",fileId);
        data.put("Latitude",latitude+"");
        data.put("Longitude",longitude+"");
        data.put("StoreAddress",address);
        params.put("Data", data);
        params.put("Token", Control.getControl().getToken());

        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "StoreSignIn", handler);
    }

    /**
     * Paged fetch: the caller passes the id of the last item it already holds as LastDataId.
     */
    public void getStoreSignIn(final Context context, final Handler handler, final String lastDataId) {
        String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "GetStoreSignInByPage";
        // Logs the full request URL at error level on every call.
        Log.e("GetStoreSignInByPage", "GetStoreSignInByPage:"+url);
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> data = new HashMap<>();
        data.put("LastDataId",lastDataId);
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());

        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetStoreSignInByPage", handler);
    }

    /**
     * Data holds only the store id under "StoreId".
     */
    public void getSignInLastDate(final Context context, final Handler handler, final String storeId) {
        String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "GetSignInLastDate";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> data = new HashMap<>();
        data.put("StoreId",storeId);
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());

        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetSignInLastDate", handler);
    }

    public void addSignLocusInfo(final Context context, final Handler handler, final SignLocusInfo[] signLocusInfo) {
        String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "AddSignLocusInfo";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        // The array itself is the Data value; it is not wrapped in a map.
        params.put("Data",signLocusInfo);
        params.put("Token", Control.getControl().getToken());
        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "AddSignLocusInfo", handler);
    }

    /**
     * Coordinates become strings as in storeSignIn. The address is sent as "GPSAddress" here, not
     * "StoreAddress", and the remark as "Remark".
     */
    public void addQuickSignIn(final Context context, final Handler handler,final double latitude,final double longitude,final String address,final String remark) {
        String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "AddQuickSignIn";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        data.put("Latitude", latitude+"");
        data.put("Longitude", longitude+"");
        data.put("GPSAddress", address);
        data.put("Remark", remark);
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());
        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "AddQuickSignIn", handler);
    }

    public void checkMntDomain(final Context context, final Handler handler,final String domainId,final int checkType) {
        String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "CheckDomainByUserMntBitMap";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        data.put("DomainId", domainId);
        // checkType is sent as a string, so 3 becomes "3".
        data.put("CheckType", checkType+"");
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());
        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "CheckDomainByUserMntBitMap", handler);
    }

    public void getQuickSignInList(final Context context, final Handler handler) {
        String url = Common.SERVER_PORT_OWNER + Common.STORE_URL + "GetQuickSignInList";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        // Data is an empty map, so the request carries no parameters besides the token.
        Map<String, Object> data = new HashMap<>();
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());

        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetQuickSignInList", handler);
    }
}
