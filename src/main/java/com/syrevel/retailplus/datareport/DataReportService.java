/*
 * Builds request envelopes for the data-report endpoints and passes them to the shared async HTTP
 * client. Each method forms a URL from two Common constants plus an operation name, puts its
 * arguments into an inner "Data" map, and wraps that map with the session token from Control under
 * "Token". It then submits the request, using the same operation name as the tag. Nothing is
 * returned: the reply arrives later as a Message on the caller's Handler. The class keeps no state
 * of its own, and the token is read when each call is made, so whatever token Control holds at
 * that moment is the one sent.
 */
package com.syrevel.retailplus.datareport;

import android.content.Context;
import android.os.Handler;

import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据汇报
 */
public class DataReportService {
    /**
     * 查询子表单
     *
     * @param context
     * @param mHandler
     */
    public void getFormList(Context context, Handler mHandler) {
        // The operation name appears twice: once at the end of the URL path and once as the tag
        // passed to submit below.
        String mUrl = Common.SERVER_PORT_OWNER + Common.DATAREPORT_URL + "QuerySubForms";
        Map<String, Object> mMap = new HashMap<>();
        Map<String, Object> mDataMap = new HashMap<>();
        // The Data map is sent even when empty, so every request body has both a Data key and a
        // Token key, including operations that take no parameters.
        mMap.put("Data", mDataMap);
        mMap.put("Token", Control.getControl().getToken());

        // Returns at once. MainActivity reads the outcome by msg.what: 1 carries an isSuccess flag
        // and a responseObject, 2 carries "response" text, and 3 carries "errorDesc".
        CustomerAsyncHttpClient.getInstance().submit(context, mUrl, mMap, false, "QuerySubForms", mHandler);
    }

    /**
     * 查询子表单内容
     *
     * @param context
     * @param mHandler
     * @param fromID
     */
    public void getFormFields(Context context, Handler mHandler, String fromID) {
        String mUrl = Common.SERVER_PORT_OWNER + Common.DATAREPORT_URL + "QuerySubFormContent";
        Map<String, Object> mMap = new HashMap<>();
        Map<String, Object> mDataMap = new HashMap<>();
        // The parameter is named fromID but goes out under the key "FormID". MainActivity passes
        // the FormID of a SubForm taken from the list reply.
        mDataMap.put("FormID", fromID);
        mMap.put("Data", mDataMap);
        mMap.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, mUrl, mMap, false, "QuerySubFormContent", mHandler);
    }
    /**
     * 获取子表单的数据
     *
     * @param context
     * @param mHandler
     * @param fromID
     */
    public void getFormData(Context context, Handler mHandler, String fromID, String pageSize, String stamp, String sortField, String direction
            , String queryComment, String fuzzyComment) {
        // Every argument is put into Data exactly as given, including nulls, which HashMap
        // accepts. No paging, sort or filter value is checked or converted here; all of them
        // travel as strings.
        String mUrl = Common.SERVER_PORT_OWNER + Common.DATAREPORT_URL + "QuerySubFormData";
        Map<String, Object> mMap = new HashMap<>();
        Map<String, Object> mDataMap = new HashMap<>();
        mDataMap.put("FormID", fromID);
        mDataMap.put("PageSize", pageSize);
        mDataMap.put("Stamp", stamp);
        mDataMap.put("SortField", sortField);
        mDataMap.put("Direction", direction);
        mDataMap.put("QueryComment", queryComment);
        mDataMap.put("FuzzyComment", fuzzyComment);
        mMap.put("Data", mDataMap);
        mMap.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, mUrl, mMap, false, "QuerySubFormData", mHandler);
    }

    /**
     * 创建子表单的数据
     *
     * @param context
     * @param mHandler
     */
    public void createSubFormData(Context context, Handler mHandler, String fromID, String fromName, String domainID, String domainName, String fromData) {
        String mUrl = Common.SERVER_PORT_OWNER + Common.DATAREPORT_URL + "CreateSubFormData";
        Map<String, Object> mMap = new HashMap<>();
        Map<String, Object> mDataMap = new HashMap<>();
        mDataMap.put("FormID", fromID);
        mDataMap.put("FormName", fromName);
        // Key spellings are sent verbatim and are not uniform ("DomainId" but "FormID"), so a
        // mistyped key cannot be spotted from the others.
        mDataMap.put("DomainId", domainID);
        mDataMap.put("DomainName", domainName);
        // FormData is a single string rather than a map, so the caller must serialise the field
        // values before calling.
        mDataMap.put("FormData", fromData);
        mMap.put("Data", mDataMap);
        mMap.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, mUrl, mMap, false, "CreateSubFormData", mHandler);
    }

    /**
     * 更新子表单的数据
     *
     * @param context
     * @param mHandler
     */
    public void updateSubFormData(Context context, Handler mHandler, String fromID, String fromName, String dataID, String fromData) {
        String mUrl = Common.SERVER_PORT_OWNER + Common.DATAREPORT_URL + "UpdateSubFormData";
        Map<String, Object> mMap = new HashMap<>();
        Map<String, Object> mDataMap = new HashMap<>();
        mDataMap.put("FormID", fromID);
        mDataMap.put("FormName", fromName);
        // An update identifies the record by DataID and, unlike create, sends no domain id or
        // domain name.
        mDataMap.put("DataID", dataID);
        mDataMap.put("FormData", fromData);
        mMap.put("Data", mDataMap);
        mMap.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, mUrl, mMap, false, "UpdateSubFormData", mHandler);
    }

    /**
     * 删除子表单的数据
     *
     * @param context
     * @param mHandler
     */
    public void deleteSubFormData(Context context, Handler mHandler, String fromID, String dataID) {
        String mUrl = Common.SERVER_PORT_OWNER + Common.DATAREPORT_URL + "DeleteSubFormData";
        Map<String, Object> mMap = new HashMap<>();
        Map<String, Object> mDataMap = new HashMap<>();
        // A delete sends only the form id and the record id.
        mDataMap.put("FormID", fromID);
        mDataMap.put("DataID", dataID);
        mMap.put("Data", mDataMap);
        mMap.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, mUrl, mMap, false, "DeleteSubFormData", mHandler);
    }

    /**
     * 查询标准组织结构列表
     *
     * @param context
     * @param mHandler
     */
    public void queryDomainLists(Context context, Handler mHandler) {
        String mUrl = Common.SERVER_PORT_OWNER + Common.DATAREPORT_URL + "QueryDomainLists";
        Map<String, Object> mMap = new HashMap<>();
        Map<String, Object> mDataMap = new HashMap<>();
        // Uses the same empty-Data envelope as getFormList.
        mMap.put("Data", mDataMap);
        mMap.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, mUrl, mMap, false, "QueryDomainLists", mHandler);
    }
}
