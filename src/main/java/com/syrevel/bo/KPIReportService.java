/*
 * Wraps the KPI report endpoints of the owner server: reading, saving and deleting a store's sales
 * and traffic data, domain-level KPI queries, and lookups of the domain tree, brands and store
 * types. Every method joins Common.SERVER_PORT_OWNER, Common.KPIREPORT_URL and an endpoint name
 * into the URL. It puts its arguments in a "Data" map beside the token Control holds at call time
 * and hands them to the shared CustomerAsyncHttpClient with a tag and the caller's Handler.
 * Nothing is returned, so results arrive only through that handler.
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.syrevel.bo.entitys.kpi.KPIDateRange;
import com.syrevel.bo.entitys.kpi.KPISaleData;
import com.syrevel.bo.entitys.kpi.KPITrafficData;
import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KPIReportService {

    /**
     * Sends only the store id; a null storeId is still put in the map, since HashMap allows null
     * values.
     */
    public void getKPITrafficDataList(Context context, Handler handler, String storeId) {
        String url = Common.SERVER_PORT_OWNER + Common.KPIREPORT_URL + "GetKPITrafficDataList";
        Map<String, Object> reqMap = new HashMap<>();

        Map<String,Object> map = new HashMap<String,Object>();
        map.put("StoreId",storeId);

        reqMap.put("Data", map);
        reqMap.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                false, "GetKPITrafficDataList", handler);
    }

    /**
     * Same shape as the traffic list request above, differing only in endpoint and tag.
     */
    public void getKPISalesDataList(Context context, Handler handler, String storeId) {
        String url = Common.SERVER_PORT_OWNER + Common.KPIREPORT_URL + "GetKPISalesDataList";
        Map<String, Object> reqMap = new HashMap<>();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("StoreId",storeId);

        reqMap.put("Data", map);
        reqMap.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                false, "GetKPISalesDataList", handler);
    }

    /**
     * The whole array goes under "KPISalesData" in one request, so all rows for the store are sent
     * together; the traffic variant below mirrors this with "KPITrafficData".
     */
    public void setKPISalesData(Context context, Handler handler, String storeId, KPISaleData[] datas) {
        String url = Common.SERVER_PORT_OWNER + Common.KPIREPORT_URL + "SetKPISalesData";
            Map<String, Object> reqMap = new HashMap<>();
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("StoreId",storeId);
            map.put("KPISalesData",datas);

            reqMap.put("Data", map);
            reqMap.put("Token", Control.getControl().getToken());
            CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                    false, "SetKPISalesData", handler);
    }

    public void setKPITrafficData(Context context, Handler handler, String storeId, KPITrafficData[] datas) {
        String url = Common.SERVER_PORT_OWNER + Common.KPIREPORT_URL + "SetKPITrafficData";
            Map<String, Object> reqMap = new HashMap<>();
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("StoreId",storeId);
            map.put("KPITrafficData",datas);

            reqMap.put("Data", map);
            reqMap.put("Token", Control.getControl().getToken());
            CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                    false, "SetKPITrafficData", handler);
    }

    /**
     * The date string is forwarded unchanged, so its format must be what the server expects; the
     * traffic delete below sends the same two keys.
     */
    public void deleteKPISalesData(Context context, Handler handler, String storeId, String date) {
        String url = Common.SERVER_PORT_OWNER + Common.KPIREPORT_URL + "DeleteKPISalesData";
            Map<String, Object> reqMap = new HashMap<>();
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("StoreId",storeId);
            map.put("Date",date);

            reqMap.put("Data", map);
            reqMap.put("Token", Control.getControl().getToken());
            CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                    false, "DeleteKPISalesData", handler);
    }

    public void deleteKPITrafficData(Context context, Handler handler, String storeId, String date) {
        String url = Common.SERVER_PORT_OWNER + Common.KPIREPORT_URL + "DeleteKPITrafficData";
            Map<String, Object> reqMap = new HashMap<>();
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("StoreId",storeId);
            map.put("Date",date);

            reqMap.put("Data", map);
            reqMap.put("Token", Control.getControl().getToken());
            CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                    false, "DeleteKPITrafficData", handler);
    }

    /**
     * Queries KPI data for the domains under parentDomainId; the KPIDateRange object is placed in
     * the map as is.
     */
    public void getSubDomainKPIData(Context context, Handler handler,
                                    String parentDomainId,KPIDateRange dateRange,String brandId,String storeType){
            String url = Common.SERVER_PORT_OWNER + Common.KPIREPORT_URL + "GetSubDomainKPIData";
            Map<String, Object> reqMap = new HashMap<String, Object>();
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("ParentDomainId",parentDomainId);
            map.put("KPIDateRange",dateRange);
            // Brand and store type are optional filters: TextUtils.isEmpty is true for null and
            // "", so for example brandId "" with storeType "7" sends only StoreTypeId = "7" and no
            // BrandId key.
            if(!TextUtils.isEmpty(brandId)){
                map.put("BrandId",brandId);
            }
            if(!TextUtils.isEmpty(storeType)){
                // The parameter is storeType but the key sent is "StoreTypeId", matching the
                // by-store query below.
                map.put("StoreTypeId",storeType);
            }
            reqMap.put("Data", map);
            reqMap.put("Token", Control.getControl().getToken());
            CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                    false, "GetSubDomainKPIData", handler);
    }

    /**
     * The endpoint is GetMinDomainTreeByReport and the map holds only the token, with no "Data"
     * entry.
     */
    public void getMinDomainTree(Context context,Handler handler){
        String url = Common.SERVER_PORT_OWNER + Common.KPIREPORT_URL + "GetMinDomainTreeByReport";
        Map<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                false, "GetMinDomainTreeByReport", handler);
    }
    /**
     * Store-level KPI page for a list of domain numbers; it calls GetSubDomainKPIDataByStore and
     * takes its tag from that endpoint, not from the method name.
     */
    public void getDomainKpiModelByStore
            (Context context, Handler handler,
             List<String>domainNo, KPIDateRange dateRange, int dataSort, String sortCode,
             String brandId, String storeTypeId, int pageNo, int pageSize){
        String url = Common.SERVER_PORT_OWNER + Common.KPIREPORT_URL + "GetSubDomainKPIDataByStore";
        Map<String, Object> reqMap = new HashMap<String, Object>();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("DomainNo", domainNo);
        map.put("KPIDateRange", dateRange);
        // Sort order and sort field go through unchecked; dataSort is boxed to Integer in the map.
        map.put("DataSort",dataSort);
        map.put("SortCode",sortCode);
        if(!TextUtils.isEmpty(brandId)){
            map.put("BrandId",brandId);
        }
        if(!TextUtils.isEmpty(storeTypeId)){
            map.put("StoreTypeId", storeTypeId);
        }
        // Paging keys are always present, even when the filters above are left out; no range check
        // is made on pageNo or pageSize.
        map.put("PageNo",pageNo);
        map.put("PageSize",pageSize);

        reqMap.put("Data", map);
        reqMap.put("Token", Control.getControl().getToken());

        CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                false, "GetSubDomainKPIDataByStore", handler);
    }

    /**
     * Like the store-type lookup below, sends only the token and no "Data" key.
     */
    public void getBrandList(Context context,Handler handler){
        String url = Common.SERVER_PORT_OWNER + Common.KPIREPORT_URL + "GetBrandList";
        Map<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                false, "GetBrandList", handler);
    }

    public void getStoreTypeList(Context context,Handler handler){
        String url = Common.SERVER_PORT_OWNER + Common.KPIREPORT_URL + "GetStoreTypeList";
        Map<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, reqMap,
                false, "GetStoreTypeList", handler);
    }
}
