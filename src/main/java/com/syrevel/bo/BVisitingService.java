package com.syrevel.bo;

import android.content.Context;
import android.os.Handler;

import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Store-visit check lists: templates, the visit list, searches and report submission, posted like
 * the other services to Common.SERVER_PORT_OWNER + Common.BVISIT_URL + action; the api tag is the
 * action (CommonAsyncResponseHandler decodes each one).
 */
public class BVisitingService {

    private void post(Context context, Handler handler, String action, Object data) {
        String url = Common.SERVER_PORT_OWNER + Common.BVISIT_URL + action;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Data", data);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, action, handler);
    }

    /** The check-list templates of a store (or object). */
    public void getBVisitTemplate(Context context, Handler handler, String storeId) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("StoreId", storeId);
        post(context, handler, "GetBVisitTemplate", data);
    }

    /** One template's items; templateVersionId picks an older version of it (null: the current one). */
    public void getBVisitTemplateDetail(Context context, Handler handler, String templateId, String templateVersionId) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("TemplateId", templateId);
        data.put("TemplateVersionId", templateVersionId);
        post(context, handler, "GetBVisitTemplateDetail", data);
    }

    /** The user's visit reports. */
    public void getBVisitList(Context context, Handler handler) {
        post(context, handler, "GetBVisitList", new HashMap<String, Object>());
    }

    /** Issues found by the search model's filter. */
    public void searchBVisit(Context context, Handler handler, Object searchModel) {
        post(context, handler, "SearchBVisit", searchModel);
    }

    /** Issues found by the search model's filter (newer form of the reply). */
    public void searchBVisitNew(Context context, Handler handler, Object searchModel) {
        post(context, handler, "SearchBVisitNew", searchModel);
    }

    /** One issue with its history. */
    public void searchBVisitDetail(Context context, Handler handler, String issueId) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("IssueId", issueId);
        post(context, handler, "SearchBVisitDetail", data);
    }

    /** Submits a visit report (its request data as built by the report screen). */
    public void submitBVisit(Context context, Handler handler, Object requestData) {
        post(context, handler, "SubmitBVisit", requestData);
    }

    /** Sends the report of chosen issues to its recipients (EmailList/UserList of the data). */
    public void submitBVisitIssue(Context context, Handler handler, Object issueData) {
        post(context, handler, "SubmitBVisitIssue", issueData);
    }
}
