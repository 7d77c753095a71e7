/*
 * Sends document requests to the server for callers that pass a Context and an Android Handler.
 * Each method builds the endpoint URL by joining Common.SERVER_PORT_OWNER, Common.DOCUMENT_URL and
 * an action name. It puts its parameters under the key Data and the session token from Control
 * under Token, then passes the map to the shared CustomerAsyncHttpClient. The same action name is
 * also given to submit as its label, and the reply reaches the caller through the Handler, so
 * every method returns at once without a result. The class holds no fields, so one instance can
 * serve any number of calls.
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.syrevel.bo.entitys.ForwardDocumentRequestObject;
import com.syrevel.bo.enums.GETDOCTYPE;
import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

public class DocumentService {
    /**
     * 获取文档列表
     *
     * @param context
     * @param handler
     */
    public void GetDocumentList(Context context, Handler handler,String DocId,GETDOCTYPE doctype) {
        // DocType is sent as the enum's numeric value from getnInt, so a null doctype throws
        // before any request is made.
        String action = Common.SERVER_PORT_OWNER + Common.DOCUMENT_URL + "GetDocumentList";

        Map<String, Object> curParam = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("DocId", DocId);
        data.put("DocType", doctype.getnInt());
        curParam.put("Data", data);
        String token = Control.getControl().getToken();
        curParam.put("Token", token);
        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "GetDocumentList", handler);
    }

    /**
     * 分页获取文档列表
     *
     * @param context
     * @param handler
     */
    public void getDocumentList(Context context, Handler handler, String lastDataId, GETDOCTYPE doctype, boolean isNew, int FilterDocType, String domainId, String startTime, String endTime, String searchString, boolean RecvOnly, String templateId) {
        // This is the paged variant. LastDataId and IsNew are forwarded unchanged alongside the
        // filters, and every argument except templateId is put into Data even when it is null or
        // empty.
        String action = Common.SERVER_PORT_OWNER + Common.DOCUMENT_URL + "GetDocumentListByPage";

        Map<String, Object> curParam = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("LastDataId", lastDataId);
        data.put("DocType", doctype.getnInt());
        data.put("IsNew", isNew);
        data.put("FilterDocType", FilterDocType);
        data.put("DomainId", domainId);
        data.put("StartTime", startTime);
        data.put("EndTime", endTime);
        data.put("SearchString", searchString);
        data.put("RecvOnly", RecvOnly);
        // TemplateId is added only when templateId is neither null nor empty, so without a
        // template the key is left out instead of carrying an empty value.
        if (!TextUtils.isEmpty(templateId))
            data.put("TemplateId", templateId);
        curParam.put("Data", data);
        String token = Control.getControl().getToken();
        curParam.put("Token", token);
        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "GetDocumentListByPage", handler);
    }

    /**
     * 删除文档
     *
     * @param context
     * @param handler
     * @param documentId
     */
    public void deleteDocument(Context context, Handler handler, String documentId) {
        String action = Common.SERVER_PORT_OWNER + Common.DOCUMENT_URL + "DeleteDocument";

        Map<String, Object> curParam = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        // Only the document id is sent; the outcome of the deletion arrives later through the
        // handler.
        data.put("DocId", documentId);
        curParam.put("Data", data);
        String token = Control.getControl().getToken();
        curParam.put("Token", token);

        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "DeleteDocument", handler);
    }

    /**
     * 根据文件 ID更新处理状态
     *
     * @param context
     * @param handler
     * @param documentId
     */
    public void updateDocStatus(Context context, Handler handler, String documentId) {
        String action = Common.SERVER_PORT_OWNER + Common.DOCUMENT_URL + "UpdateDocStatus";

        Map<String, Object> curParam = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        // The body is identical to the delete request; only the action name differs.
        data.put("DocId", documentId);
        curParam.put("Data", data);
        String token = Control.getControl().getToken();
        curParam.put("Token", token);

        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "UpdateDocStatus", handler);
    }

    /**
     * 转发文件
     *
     * @param context
     * @param handler
     * @param forwardDocument
     */
    public void forwardDocument(Context context, Handler handler, ForwardDocumentRequestObject forwardDocument) {
        String action = Common.SERVER_PORT_OWNER + Common.DOCUMENT_URL + "ForwardDocument";
        Map<String, Object> curParam = new HashMap<String, Object>();
        // The request object itself becomes Data, so its own fields define the body instead of a
        // map built here.
        curParam.put("Data", forwardDocument);
        String token = Control.getControl().getToken();
        curParam.put("Token", token);
        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "ForwardDocument", handler);
    }

    /**
     * 首页文档提示
     *
     * @param context
     * @param handler
     */
    public void haveLatestDocument(Context context, Handler handler) {
        String action = Common.SERVER_PORT_OWNER + Common.DOCUMENT_URL + "HaveLatestDocument";

        Map<String, Object> curParam = new HashMap<String, Object>();
        // Data is an empty string here, unlike the parameterless calls in ElearningService, which
        // send an empty map.
        curParam.put("Data", "");
        String token = Control.getControl().getToken();
        curParam.put("Token", token);

        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "HaveLatestDocument", handler);
    }

    /**
     * 文件审核状态
     *
     * @param context
     * @param handler
     * @param docId
     */

    public void getDocumentVerifyStatus(Context context, Handler handler, String docId) {
        String action = Common.SERVER_PORT_OWNER + Common.DOCUMENT_URL + "GetDocumentVerifyStatus";
        Map<String, Object> curParam = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("DocId", docId);
        curParam.put("Data", data);
        String token = Control.getControl().getToken();
        curParam.put("Token", token);
        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "GetDocumentVerifyStatus", handler);
    }

    /**
     * 批阅文档
     *
     * @param context
     */
    public void verifyDocument(Context context, Handler handler, String docId, int actionValue, String remarkContent) {
        String action = Common.SERVER_PORT_OWNER + Common.DOCUMENT_URL + "VerifyDocument";
        Map<String, Object> curParam = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("DocId", docId);
        // IsPass carries the caller's int actionValue unchanged, and VerifyRemark carries the
        // remark text as given.
        data.put("IsPass", actionValue);
        data.put("VerifyRemark", remarkContent);
        curParam.put("Data", data);
        String token = Control.getControl().getToken();
        curParam.put("Token", token);
        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "VerifyDocument", handler);
    }

    /**
     * 生成文档分享URL
     *
     * @param _handler
     * @param context
     * @param doc_id
     */
    public void getDocUrlById(Context context, Handler _handler, String doc_id) {
        String action = Common.SERVER_PORT_OWNER + Common.DOCUMENT_URL + "GetDocUrlById";
        Map<String, Object> curParam = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("DocId", doc_id);
        curParam.put("Data", data);
        // The token is read inline here, which has the same effect as the local variable used in
        // the other methods.
        curParam.put("Token", Control.getControl().getToken());

        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "GetDocUrlById", _handler);
    }

    /**
     * Sends only Token, with no Data key at all, unlike the other calls in this class.
     */
    public void getTemplates(Context context, Handler handler) {
        String action = Common.SERVER_PORT_OWNER + Common.DOCUMENT_URL + "GetDocTemplateList";
        Map<String, Object> curParam = new HashMap<String, Object>();
        String token = Control.getControl().getToken();
        curParam.put("Token", token);

        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "GetDocTemplateList", handler);
    }
}
