/*
 * Turns each finished HTTP call into a message for an Android Handler, choosing what to do by the
 * API name given at construction. A successful body is read in two JSON layers: the outer object
 * must carry Code 0, and its Value holds the inner JSON text. The inner Code then decides between
 * per-API dispatch, a session-expired broadcast and an error report. Dispatch is a chain of name
 * comparisons that either sends a bare success flag or deserializes the inner text with Gson into
 * a Serializable result; some handlers first write shared state in Control or a local cache.
 * Results reach the caller through sendMessage with what 1 for results, 2 after a transport
 * failure and 3 for a server error code, and two list APIs also post loading progress over
 * EventBus.
 */
package com.syrevel.net;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.UserMsgUtil;
import com.zenvovio.retailplus.net.network.JsonValueResult;
import com.zenvovio.rpsdk.SDKUtil;
import com.pelrinex.salesreport.base.SalesConstant;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBCacheService;
import com.syrevel.bo.LogoImageModel;
import com.syrevel.bo.entitys.CheckUserResponseObject;
import com.syrevel.bo.entitys.CheckVersionResponseObject;
import com.syrevel.bo.entitys.GetCareerListResponseObject;
import com.syrevel.bo.entitys.GetCustomerListResponseObject;
import com.syrevel.bo.entitys.GetDocumentListResponseObject;
import com.syrevel.bo.entitys.GetDomainListResponseObject;
import com.syrevel.bo.entitys.GetHeartResponseObject;
import com.syrevel.bo.entitys.GetInspectionListResponseObject;
import com.syrevel.bo.entitys.GetInvitePositionListResponseObject;
import com.syrevel.bo.entitys.GetInviteRoleListResponseObject;
import com.syrevel.bo.entitys.GetLoginDeviceListResponseObject;
import com.syrevel.bo.entitys.GetPurchaseListResponseObject;
import com.syrevel.bo.entitys.GetQueryAttachmentsResponseObject;
import com.syrevel.bo.entitys.GetReportStatusResponseObject;
import com.syrevel.bo.entitys.GetStoreCameraResponseObject;
import com.syrevel.bo.entitys.GetStoreListResponseObject;
import com.syrevel.bo.entitys.GetStoreMntUserListResponseObject;
import com.syrevel.bo.entitys.GetUserDetailInfoResponseObject;
import com.syrevel.bo.entitys.GetUserExistTagResponseObject;
import com.syrevel.bo.entitys.GetUserInfoListResponseObject;
import com.syrevel.bo.entitys.GetUserListByVendorResponseObject;
import com.syrevel.bo.entitys.GetUserRankCountResponseObject;
import com.syrevel.bo.entitys.GetVendorListResponseObject;
import com.syrevel.bo.entitys.IssuesData;
import com.syrevel.bo.entitys.LoginDevice;
import com.syrevel.bo.entitys.LoginResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookListResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookMessageResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookRecordListResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookRecordResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookSimpleListResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookTagResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetSearchLogBookResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetSearchRecordResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookRecord;
import com.syrevel.bo.entitys.NewHandoverbook.LogbookCacheService;
import com.syrevel.bo.entitys.NewVisual.GetFollowStoresResponseObject;
import com.syrevel.bo.entitys.NewVisual.GetMGuideListResponseObject;
import com.syrevel.bo.entitys.NewVisual.GetMessageListesponseObject;
import com.syrevel.bo.entitys.NewVisual.GetNewMessageListResponseObject;
import com.syrevel.bo.entitys.NewVisual.GetReplyListesponseObject;
import com.syrevel.bo.entitys.NewVisual.GetStatusChangeResponseObject;
import com.syrevel.bo.entitys.NewVisual.GetVisualListResponseObject;
import com.syrevel.bo.entitys.NewVisual.GetVisualLogResponseObject;
import com.syrevel.bo.entitys.NewVisual.Project;
import com.syrevel.bo.entitys.NewVisual.Topic;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayDeatilAndFollowStore;
import com.syrevel.bo.entitys.QueryOwnerListResponseObject;
import com.syrevel.bo.entitys.SimpleTemplate;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.VerifyDocumentInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitListModel;
import com.syrevel.bo.entitys.bvisiting.BVisitSearchData;
import com.syrevel.bo.entitys.bvisiting.GetBVisitTemplateDetailResponseObject;
import com.syrevel.bo.entitys.bvisiting.GetBVisitTemplateResponseObject;
import com.syrevel.bo.entitys.courtesycall.GetCCPSubAccountResponseObject;
import com.syrevel.bo.entitys.courtesycall.GetCourtesyCallInfoListResponseObject;
import com.syrevel.bo.entitys.courtesycall.GetCourtesyCallTypeResponseObject;
import com.syrevel.bo.entitys.elearning.Course;
import com.syrevel.bo.entitys.elearning.GetCourseListResponseObject;
import com.syrevel.bo.entitys.elearning.GetExamRecordListResponseObject;
import com.syrevel.bo.entitys.elearning.GetLearnRecordListResponseObject;
import com.syrevel.bo.entitys.elearning.RPELPaper;
import com.syrevel.bo.entitys.elearning.RPELQuestion;
import com.syrevel.bo.entitys.kpi.GetKPISaleDataListResponseObject;
import com.syrevel.bo.entitys.kpi.GetKPITrafficDataListResponseObject;
import com.syrevel.bo.entitys.kpi.GetSubDomainKPIDataResponseObject;
import com.syrevel.bo.entitys.kpi.GetTilestoreKPIDataResponseObject;
import com.syrevel.bo.entitys.kpi.KpiBrand;
import com.syrevel.bo.entitys.kpi.KpiStoreType;
import com.syrevel.bo.entitys.messagecenter.GetICListResponseObject;
import com.syrevel.bo.entitys.messagecenter.GetICUnreadCountResponseObject;
import com.syrevel.bo.entitys.newtask.GetCompleteTaskListResponseObject;
import com.syrevel.bo.entitys.newtask.GetGoingTaskListResponseObject;
import com.syrevel.bo.entitys.newtask.GetTaskCommentDetailResponseObject;
import com.syrevel.bo.entitys.newtask.GetTaskDetailResponseObject;
import com.syrevel.bo.entitys.newtask.Task;
import com.syrevel.bo.entitys.newtask.TaskCacheService;
import com.syrevel.bo.entitys.product.GetProTraceInfoResponseObject;
import com.syrevel.bo.entitys.product.Product;
import com.syrevel.bo.entitys.task.GetIssueResponseObject;
import com.syrevel.bo.entitys.task.GetTaskListResponseObject;
import com.syrevel.bo.entitys.visual.GetQueryVisualAttachmentsResponseObject;
import com.syrevel.bo.enums.VersionStatus;
import com.syrevel.retailplus.HeartbeatReciver;
import com.syrevel.retailplus.dailyLog.CheckSupplementBean;
import com.syrevel.retailplus.dailyLog.DailyLogCheckBean;
import com.syrevel.retailplus.dailyLog.DailyLogTemplateBean;
import com.syrevel.retailplus.dailyLog.DailyLogTemplateDetail;
import com.syrevel.retailplus.datareport.DomainObjectDataReport;
import com.syrevel.retailplus.datareport.QuerySubFormDataResponseObject;
import com.syrevel.retailplus.datareport.QuerySubFormsContentResponseObject;
import com.syrevel.retailplus.datareport.QuerySubFormsResponseObject;
import com.syrevel.retailplus.fieldsign.pojo.GetSignDateResponseObject;
import com.syrevel.retailplus.fieldsign.pojo.GetStoreSignInResponseObject;
import com.syrevel.retailplus.form.TableUserDetail;
import com.syrevel.retailplus.im.GetIMGroupIdResponseObject;
import com.syrevel.retailplus.im.GetIMGroupMemberResponseObject;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.retailplus.task.pojo.GetIssueTaskResponseObject;
import com.syrevel.retailplus.vm.VMRemindUser;
import com.syrevel.rpsdk.R;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.apache.log4j.Logger;
import org.simple.eventbus.EventBus;

/**
 * Each instance is tied to the API name and Handler given to its constructor. onSuccess and
 * onFailure receive the raw bytes from the loopj client and turn them into Handler messages, so
 * callers read outcomes from Message.what and the Bundle rather than from this object.
 */
public class CommonAsyncResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Logger obtained through SDKUtil; it receives response text from both callbacks and any
     * exception caught by the generic catch in onSuccess.
     */
    private Logger _log = SDKUtil.getLogger(CommonAsyncResponseHandler.class);

    /** handler */
    private Handler mHandler;

    /** API Name  */
    private String mStrApiname;

    /**
     * Optional context, null when the two-argument constructor is used. The abnormal-server text,
     * the user-list and Login preferences, and the session-expired broadcast all read it, and
     * several cache handlers pass it to their cache service. Where a handler calls a method on it
     * while it is null, the NullPointerException ends the reply as failure(0, "").
     */
    private Context mContext;

    /**
     * Both arguments must be non-null: every callback compares apiName with equals, and every
     * message is obtained from and sent to the handler.
     */
    public CommonAsyncResponseHandler(Handler handler, String apiName) {
        // Made off the main thread (a login check), it answers on the pool thread: the results
        // reach the caller through its Handler either way.
        super(android.os.Looper.myLooper() == null);
        this.mHandler = handler;
        this.mStrApiname = apiName;
    }

    /**
     * Delegates to the two-argument constructor first, so the pool-thread choice is made the same
     * way, then keeps the context needed by the caching handlers, Login, the abnormal-server text
     * and the session-expired broadcast.
     */
    public CommonAsyncResponseHandler(Handler handler, String apiName, Context context) {
        this(handler, apiName);
        this.mContext = context;
    }

    /**
     * Only GetUserInfoList and GetMinDomainTree announce a loading indicator; for any other name
     * onStart, onProgress and onFinish do nothing. Subscribers listen on the EventBus tag
     * "LoadingProgress" and read the Action key to tell start, progress and dismiss apart.
     */
    @Override
    public void onStart() {

        if (mStrApiname.equals("GetUserInfoList")) {

            // A new map is built for every post, so a subscriber that keeps an earlier event does
            // not see it change when later events are posted.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("Action", "GetUserInfoList");
            EventBus.getDefault().post(map, "LoadingProgress");

        } else if (mStrApiname.equals("GetMinDomainTree")) {

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("Action", "GetMinDomainTree");
            EventBus.getDefault().post(map, "LoadingProgress");

        }
    }

    /**
     * Converts the byte counts into a whole percentage for the same two API names and posts it
     * with Action "loading" and the value under "rate".
     */
    @Override
    public void onProgress(long bytesWritten, long totalSize) {

        if ((mStrApiname.equals("GetUserInfoList")) || (mStrApiname.equals("GetMinDomainTree"))) {

            // Division is done in float before scaling and truncation: 512 of 2048 bytes gives
            // 0.25, times 100 is 25. When totalSize is 0 the quotient is infinite or NaN, which
            // the int cast turns into Integer.MAX_VALUE or 0.
            int progress = (int) (((float) bytesWritten / (float) totalSize) * 100); // 百分比

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("Action", "loading");
            map.put("rate", progress);
            EventBus.getDefault().post(map, "LoadingProgress");

        }
    }

    /**
     * Posts Action "dismiss" so subscribers close what onStart opened. It sends no Handler
     * message, so results and errors still arrive only through onSuccess and onFailure.
     */
    @Override
    public void onFinish() {

        if ((mStrApiname.equals("GetUserInfoList")) || (mStrApiname.equals("GetMinDomainTree"))) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("Action", "dismiss");
            EventBus.getDefault().post(map, "LoadingProgress");

        }
    }

    /**
     * Entry point for an HTTP success. Three gates run in order: the outer envelope must parse
     * with Code 0, the inner Value text must be present and parse, and the inner Code must pass
     * ConstantNet.checkCode. Only then is the per-API branch chosen, and a name that matches no
     * branch sends no message at all.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        // Everything below sits in one try, so a ClassCastException, NullPointerException or Gson
        // error raised by any handler ends in failure(0, "") instead of escaping into the HTTP
        // client's callback thread.
        try {
            // Response String
            String responsetxt = new String(responseBody);

            // responses carrying tokens or session ids are not logged
            if (!mStrApiname.equalsIgnoreCase("NewHeartBeat")
                    && !mStrApiname.equals("Login")
                    && !mStrApiname.equals("RequestIdCert")
                    && !mStrApiname.equals("GetPublicKey")) {
                // Logs the full raw body, prefixed with the API name, for every name not excluded
                // above.
                _log.info(mStrApiname + ": " + responsetxt);
            }

            // A body that does not parse, or has no outer Code, ends as failure(0, ""), so the
            // Handler gets message 3 with an empty description. A Code that is not a whole number
            // throws a ClassCastException here. The generic catch at the end logs it and reports
            // failure(0, "") as well.
            if (getObject(responsetxt) != null && getObject(responsetxt).get("Code") != null) {
                // getObject parses the body anew on each call, so the outer JSON is parsed up to
                // three times here. Example: {"Code":0,"Value":"<inner json text>"} continues,
                // while {"Code":7,"Value":"busy"} sends message 3 with errorCode 7 and errorDesc
                // "busy". The outer Value is read as a description only in this non-zero case.
                int code = (Integer) getObject(responsetxt).get("Code");
                if (code == 0) {
                    //获取成功
                } else {
                    // If the outer Value is not a string, this cast throws, and the generic catch
                    // reports failure(0, "") instead.
                    failure(code, (String) getObject(responsetxt).get("Value"));
                    return;
                }
            } else {
                failure(0, "");
                return;
            }

            // Svalue is the inner JSON text carried as a string in the outer Value, or the whole
            // body for GetPublicKey. Each handler below receives either this text or the map
            // parsed from it.
            String Svalue = getOldJson(responsetxt);
            // A missing Value and the literal text null both count as an empty reply. The caller
            // then gets message 1 with isSuccess false and the localized abnormal_server text,
            // which is read through mContext; without a context the NullPointerException ends as
            // failure(0, "").
            if (Svalue == null || Svalue.equals("null")) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSuccess", false);
                bundle.putString("response", mContext.getString(R.string.abnormal_server));
                sendMessage(bundle, 1);
                return;
            }


            // Second parse, this time of the inner text. Its Code is separate from the outer one
            // and decides the outcome from here on.
            Map<String, Object> map = getObject(Svalue);

            // If the inner text does not parse, it ends as failure(0, ""), as an outer body does.
            if (map == null) {
                failure(0, "");
                return;
            }

            // Inner Code as fastjson produced it. It is unboxed when compared with the two session
            // codes below, so a missing Code that reaches that comparison throws and ends as
            // failure(0, "").
            Integer code = (Integer) map.get("Code");

            // ConstantNet.checkCode decides which inner codes count as success. When it accepts,
            // at most one branch of the chain below runs: the first whose name matches.
            if (ConstantNet.checkCode(code)) {

                // Names are compared with case-sensitive equals in the order written, so when a
                // name appears in two branches only the earlier one runs. Handlers given map read
                // fields from the fastjson Map; handlers given Svalue deserialize the text again
                // with Gson into typed objects.
                if (mStrApiname.equals("Login")) {
                    // Login receives both forms of the reply and takes its fields from the Data
                    // object of the map.
                    onSuccessLogin(map, Svalue);
                } else if (mStrApiname.equals("RequestIdCert")) {
                    onSuccessRequestIdCert(map);
                } else if (mStrApiname.equals("GetIsOpenTrackByUser")) {
                    onSuccessGetIsOpenTrackByUser(map);
                } else if (mStrApiname.equals("VerifyIdCert")) {
                    onSuccessVverifyIdCert();
                } else if (mStrApiname.equals("CheckVersion")) {
                    onSuccessCheckVersion(map);
                } else if (mStrApiname.equals("Feedback")) {
                    onSuccessFeedback(map);
                } else if (mStrApiname.equals("UpdateUserProfile")) {
                    onSuccessUpdateUserProfile(map);
                } else if (mStrApiname.equals("SetLoginProtectionStatus")) {
                    onSuccessSetLoginProtectionStatus(map);
                } else if (mStrApiname.equals("UpdateDeviceName")) {
                    onSuccessUpdateDeviceName(map);
                } else if (mStrApiname.equals("Quit")) {
                    onSuccessQuit(map);
                } else if (mStrApiname.equals("GetLoginDeviceList")) {
                    onSuccessGetLoginDeviceList(map);
                } else if (mStrApiname.equals("GetUserDetailInfo")) {
                    // GetUserDetailInfo also replaces the user detail in Control, which the
                    // caching handlers later read for the user id. GetElseUserDetailInfo parses
                    // the same shape without storing it.
                    onSuccessGetUserDetailInfo(Svalue);
                } else if (mStrApiname.equals("GetElseUserDetailInfo")) {
                    onSuccessGetElseUserDetailInfo(Svalue);
                } else if (mStrApiname.equals("GetUserInfoList")) {
                    onSuccessGetUserInfoList(Svalue);
                } else if (mStrApiname.equals("GetUserRankCount")) {
                    onSuccessGetUserRankCount(Svalue);
                } else if (mStrApiname.equals("GetUserListByVendor")) {
                    onSuccessGetUserListByVendor(Svalue);
                } else if (mStrApiname.equals("GetReportToUser")) {
                    onSuccessGetReportToUser(map);
                } else if (mStrApiname.equals("GetInviteRoleList")) {
                    onSuccessGetInviteRoleList(Svalue);
                } else if (mStrApiname.equals("GetInvitePositionList")) {
                    onSuccessGetInvitePositionList(Svalue);
                } else if (mStrApiname.equals("GetStoreList")) {
                    // GetStoreList only parses. The local name GetStoreList:All routes the same
                    // response shape through a handler that also caches it under the GetStoreList
                    // URL key.
                    onSuccessGetStoreList(Svalue);
                } else if (mStrApiname.equals("GetStoreList:All")) {
                    onSuccessGetAllStoreList(Svalue);
                } else if (mStrApiname.equals("GetStoreListByCoordinate")) {
                    onSuccessGetStoreListByCoordinate(Svalue);
                } else if (mStrApiname.equals("GetVendorList")) {
                    onSuccessGetVendorList(Svalue);
                } else if (mStrApiname.equals("GetStoreInfo")) {
                    onSuccessGetStoret(Svalue);
                } else if (mStrApiname.equals("GetCustomerList")) {
                    onSuccessGetCustomerList(Svalue);
                } else if (mStrApiname.equals("AddCustomer")) {
                    // Actions whose reply body is not needed go to sendSuccessMessage: a what 1
                    // message holding only isSuccess true.
                    sendSuccessMessage();
                } else if (mStrApiname.equals("OldAddTaskInfo")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("UploadInspection")) {
                    onSuccessUploadInspection(map);
                } else if (mStrApiname.equals("GetInspectionList")) {
                    onSuccessGetInspectionList(Svalue);
                } else if (mStrApiname.equals("GetInspHistory")) {
                    onSuccessGetInspHistory(map);
                } else if (mStrApiname.equals("UploadStoreMnt")) {
                    onSuccessUploadStoreMnt(map);
                } else if (mStrApiname.equals("StoreVisit")) {
                    onSuccessStoreVisit(map);
                } else if (mStrApiname.equals("UploadStoreVisit")) {
                    onSuccessUploadStoreVisit(map);
                } else if (mStrApiname.equals("UploadRectification")) {
                    onSuccessUploadRectification(map);
                } else if (mStrApiname.equals("GetTrafficByDate")) {
                    onSuccessGetTrafficByDate(map);
                } else if (mStrApiname.equals("GetTrafficByDateDetail")) {
                    onSuccessGetTrafficByDateDetail(map);
                } else if (mStrApiname.equals("GetTrafficByStoreCode")) {
                    onSuccessGetTrafficByStoreCode(map);
                } else if (mStrApiname.equals("UploadTraffic")) {
                    onSuccessUploadTraffic(map);
                } else if (mStrApiname.equals("ChangePWD")) {
                    onSuccessChangePWD(map);
                } else if (mStrApiname.equals("UpdateUserPassword")) {
                    onSuccessUpdateUserPassword(map);
                } else if (mStrApiname.equals("InviteUser")) {
                    onSuccessInviteUser(map);
                } else if (mStrApiname.equals("BoundEmail")) {
                    onSuccessBoundEmail(map);
                } else if (mStrApiname.equals("GetAssetCategoryList")) {
                    onSuccessGetAssetCategoryList(Svalue);
                } else if (mStrApiname.equals("GetStoreMntUserList")) {
                    onSuccessGetStoreMntUserList(Svalue);
                } else if (mStrApiname.equals("GetDocumentList")
                        || mStrApiname.equals("GetDocumentListByPage")) {
                    // The full and paged document requests both parse into
                    // GetDocumentListResponseObject.
                    onSuccessGetDocumentList(Svalue);
                } else if (mStrApiname.equals("DeleteDocument")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("UpdateDocStatus")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("ForwardDocument")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("HeartBeat")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("CheckAuthActionSta")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("QueryAttachments")) {
                    onSuccessQueryAttachments(Svalue);
                } else if (mStrApiname.equals("UpdateCustomerInfo")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetCareerList")) {
                    onSuccessGetCareerList(Svalue);
                } else if (mStrApiname.equals("UnBindCustomer")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetPurchaseList")) {
                    onSuccessGetPurchaseList(Svalue);
                } else if (mStrApiname.equals("RemovePurchase")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("UpdatePurchase")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("AddPurchase")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetBVisitTemplate") ||
                        mStrApiname.equals("GetPAssessmentTemplate")) {
                    // Business-visit and assessment templates share one response class, and so do
                    // their detail requests on the next branch.
                    onSuccessGetBVisitTemplate(Svalue);
                } else if (mStrApiname.equals("GetBVisitTemplateDetail") ||
                        mStrApiname.equals("GetPAssessmentTemplateDetail")) {
                    onSuccessGetBVisitTemplateDetail(Svalue);
                } else if (mStrApiname.equals("SubmitBVisit")) {
                    onSuccessSubmitBVisit(map);
                } else if (mStrApiname.equals("GetICUnreadCount")) {
                    onSuccessGetICUnreadCount(Svalue);
                } else if (mStrApiname.equals("GetICList")) {
                    onSuccessGetICList(Svalue);
                } else if (mStrApiname.equals("PostMsg")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetKPITrafficDataList")) {
                    onSuccessGetKPITrafficDataList(Svalue);
                } else if (mStrApiname.equals("GetKPISalesDataList")) {
                    onSucceseGetKPISalesDataList(Svalue);
                } else if (mStrApiname.equals("SetKPISalesData")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("SetKPITrafficData")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("DeleteKPISalesData")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("DeleteKPITrafficData")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("PostHandOver")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("DeleteHandOver")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("CommentHandOver")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetSubDomainKPIData")) {
                    onSucceseGetSubDomainKPIData(Svalue);
                } else if (mStrApiname.equals("GetCourtesyCallType")) {
                    onSuccesGetCourtesyCallType(Svalue);
                } else if (mStrApiname.equals("GetCourtesyCallInfo") ||
                        mStrApiname.equals("GetCcInfoByStoreId")) {
                    onSuccesGetCourtesyCallInfo(Svalue);
                } else if (mStrApiname.equals("AddCourtesyCallInfo")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("EditCourtesyCallInfo")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("DeleteCourtesyCallInfo")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetPublicKey")) {
                    // GetPublicKey is handed the whole outer body, because getOldJson returns it
                    // unchanged for this name, so the handler can read Sid and the outer Value.
                    onSuccesGetPublicKey(Svalue);
                } else if (mStrApiname.equals("GetProTraceInfo")) {
                    onSuccesGetProTraceInfo(Svalue);
                } else if (mStrApiname.equals("UpdateStore")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetStoreCamera")) {
                    onSuccesGetStoreCamera(Svalue);
                }else if(mStrApiname.equals("GetEncryptKey")){
                    sendSuccessMessage();
                }else if(mStrApiname.equals("GetCCPSubAccount")){
                    onSuccessGetCCPSubAccount(Svalue);
                } else if (mStrApiname.equals("GetAttachmentList")) {
                    onSuccessQueryVisualAttachments(Svalue);
                } else if (mStrApiname.equals("GetFollowStore")) {
                    onSuccessGetFollowStore(Svalue);
                } else if (mStrApiname.equals("AddFollowStore")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("CompleteVoipCall")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("DelFollowStore")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetVisualDisplayList") ||
                        mStrApiname.equals("GetVisualDisplayListByPage")) {
                    onSuccessGetVisualDisplayList(Svalue);
                } else if (mStrApiname.equals("AddVisualDisplay") ||
                        mStrApiname.equals("AddVisualDisplayRecord") ||
                        mStrApiname.equals("AddVisualDisplayRectRecord")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetReplyList")) {
                    onSuccessGetReplyList(Svalue);
                } else if (mStrApiname.equals("GetBVisitList")) {
                    onSuccessGetBVisitList(Svalue);
                } else if (mStrApiname.equals("GetBVisitById")) {
                    onSuccessGetBVisitById(Svalue);
                } else if (mStrApiname.equals("AddReply")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("DelReply")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("FavoriteHandOver")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("UploadConsul")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("UpdateDeviceName")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetPaperList")) {
                    onSuccessGetPaperList(Svalue);
                } else if (mStrApiname.equals("GetQuestionList")) {
                    onSuccessGetQuestionList(Svalue);
                } else if (mStrApiname.equals("UploadExam")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetCourseList")) {
                    onSuccessGetCourseList(Svalue);
                } else if (mStrApiname.equals("UploadLearnRecord")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("SubmitBVisitIssue")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("SearchBVisitDetail")) {
                    onSuccessGetSearchBVisitDetail(Svalue);
                } else if (mStrApiname.equals("GetLearnRecordList")) {
                    onSuccessGetLearnRecordList(Svalue);
                } else if (mStrApiname.equals("GetExamRecordList")) {
                    onSuccessGetExamRecordList(Svalue);
                } else if (mStrApiname.equals("SetUserTag")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetUserExistTag")) {
                    onSuccessGetUserExistTag(Svalue);
                } else if (mStrApiname.equals("ResetUserPassword")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetLogBookTag")) {
                    onSuccessGetLogBookTag(Svalue);
                } else if (mStrApiname.equals("SetUserStatus")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("RemoveUserPosition")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("SetUserPosition")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("SetUserDefaultPosition")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("SetUserReportTo")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("SearchBVisit")) {
                    onSuccessGetSearchBVisitList(Svalue);
                } else if (mStrApiname.equals("SearchBVisitNew")) {
                    onSuccessGetSearchBVisitNewList(Svalue);
                } else if (mStrApiname.equals("GetDomainList")) {
                    onSuccessGetDomainList(Svalue);
                } else if (mStrApiname.equals("GetMinDomainTree")) {
                    onSuccessGetMinDomainTree(Svalue);
                } else if (mStrApiname.equals("GetDomainListByNet")) {
                    onSuccessGetDomainListByNet(Svalue);
                } else if (mStrApiname.equals("GetTaskList")) {
                    onSuccessGetTaskList(Svalue);
                } else if (mStrApiname.equals("GetIssueById")) {
                    onSuccessGetIssueById(Svalue);
                } else if (mStrApiname.equals("UpdateTaskStatus")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("DeleteTask")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("AssignTask")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("EditTask")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetNewTaskFlag")) {
                    // GetNewTaskFlag reads two booleans straight from the fastjson map rather than
                    // through Gson.
                    onSuccessGetNewTaskFlag(map);
                } else if (mStrApiname.equals("SetTaskRead")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("SubmitPAssessment")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("QueryOwnerList")) {
                    onSuccessQueryOwnerList(Svalue);
                } else if (mStrApiname.equals("HaveLatestDocument")) {
                    onSuccessHaveLatestDocument(map);
                } else if (mStrApiname.equals("IsNewAttachment")) {
                    onSuccessIsNewAttachment(map);
                } else if (mStrApiname.equals("ReadVMAttachment")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("UpdateVisualDisplay")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("UpdateVisualDisplayStatus")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetVisualDisplayStatusLog")) {
                    onSuccesGetVisualDisplayStatusLog(Svalue);
                } else if (mStrApiname.equals("DelVisualDisplayRecord")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetNewMsgList")) {
                    onSuccesGetNewMsgList(Svalue);
                } else if (mStrApiname.equals("GetVisualDisplayRecord")) {
                    onSuccesGetVisualDisplayRecord(Svalue);
                } else if (mStrApiname.equals("GetLogBookList")) {
                    onSuccesGetLogBookList(Svalue);
                } else if (mStrApiname.equals("GetAllLogBookList")) {
                    onSuccesGetAllLogBookList(Svalue);
                } else if (mStrApiname.equals("GetLogBook")) {
                    onSuccesGetLogBook(Svalue);
                } else if (mStrApiname.equals("GetLogBookListById")) {
                    onSuccesGetLogBookById(Svalue);
                } else if (mStrApiname.equals("GetLogBookContentListNew")) {
                    onSuccesGetLobBookContentList(Svalue);
                } else if (mStrApiname.equals("PostLogBookContent")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("PostLogBookComment")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("PostLogBookContentRead")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("PostLogBookContentLike")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("DeleteLogBookContent")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("UpdateLogBookContentTag")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetLogBookMsg")) {
                    onSuccesGetLogBookMsg(Svalue);
                } else if (mStrApiname.equals("PostMsg")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetLogBookContentDetail")) {
                    onSuccesGetLogBookRecord(Svalue);
                } else if (mStrApiname.equals("SearchLogBookContent")) {
                    onSuccesSearchLogBookContent(Svalue);
                } else if (mStrApiname.equals("SearchLogBook")) {
                    onSuccesSearchLogBook(Svalue);
                } else if (mStrApiname.equals("PostLogBookToMsg")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("NewHeartBeat")) {
                    onSuccesNewHeartBeat(Svalue);
                } else if (mStrApiname.equals("LikeVisualDisplay")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetNewVisualDisplayReply")) {
                    onSuccesGetVMMessage(Svalue);
                } else if (mStrApiname.equals("QuitLogBook")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("AddLogBook")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("UpdateLogBook")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("SetTopLogBook")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("SetNotifyLogBook")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("DelVisualDisplayReply")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("NewAddTaskInfo")) {
                    onSuccesAddTaskInfo(Svalue);
                } else if (mStrApiname.equals("GetGoingTask")) {
                    onSuccesGetGoingTask(Svalue);
                } else if (mStrApiname.equals("GetTaskDetail")) {
                    onSuccesGetTaskDetail(Svalue);
                } else if (mStrApiname.equals("AddTaskComment")) {
                    // AddTaskComment here, and ModifyTaskActor, ModifyTaskManager,
                    // ActorFinishedTask, ReturnTask and ActorReturnTask below, all go to
                    // onSuccesGetTaskDetail. Their replies must therefore carry the task-detail
                    // shape, and each refreshes the cached detail as a fresh fetch would.
                    onSuccesGetTaskDetail(Svalue);
                } else if (mStrApiname.equals("EditTask")) {
                    onSuccesGetTaskDetail(Svalue);
                } else if (mStrApiname.equals("UpdateTaskStatus")) {
                    onSuccesGetTaskDetail(Svalue);
                } else if (mStrApiname.equals("GetFinishedTask")) {
                    onSuccesGetFinishedTask(Svalue);
                } else if (mStrApiname.equals("GetFinishedTaskLoadmore")) {
                    onSuccesGetFinishedTaskLoadmore(Svalue);
                } else if (mStrApiname.equals("DelTask")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("ModifyTaskActor")) {
                    onSuccesGetTaskDetail(Svalue);
                } else if (mStrApiname.equals("ModifyTaskManager")) {
                    onSuccesGetTaskDetail(Svalue);
                } else if (mStrApiname.equals("DelTaskComment")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("ActorFinishedTask")) {
                    onSuccesGetTaskDetail(Svalue);
                } else if (mStrApiname.equals("ReturnTask")) {
                    onSuccesGetTaskDetail(Svalue);
                } else if (mStrApiname.equals("ActorReturnTask")) {
                    onSuccesGetTaskDetail(Svalue);
                } else if (mStrApiname.equals("SearchFinishedTask")) {
                    onSuccesGetSearchFinishedTask(Svalue);
                } else if (mStrApiname.equals("QuerySubForms")) {
                    onSuccesQuerySubForms(Svalue);
                } else if (mStrApiname.equals("QuerySubFormContent")) {
                    onSuccesQuerySubFormContent(Svalue);
                } else if (mStrApiname.equals("QuerySubFormData")) {
                    onSuccesQuerySubFormData(Svalue);
                } else if (mStrApiname.equals("DeleteSubFormData")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("UpdateSubFormData")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("CreateSubFormData")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("TaskReminders")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("QueryDomainLists")) {
                    onSuccesQueryDomainLists(Svalue);
                } else if (mStrApiname.equals("CreateGroup")) {
                    // CreateGroup's reply is parsed into GetIMGroupIdResponseObject, and
                    // GetGroupMember's reply into GetIMGroupMemberResponseObject.
                    onSuccesGetIMGroupId(Svalue);
                } else if (mStrApiname.equals("AddGroupMember")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetGroupMember")) {
                    onSuccesGetIMGroupMember(Svalue);
                } else if (mStrApiname.equals("DelGroupMember")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("TaskReminderActor")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetTaskCommentDetail")) {
                    onSuccesGetTaskCommentDetail(Svalue);
                } else if (mStrApiname.equals("AddTaskCommentDetail")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("DelTaskCommentDetail")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetStoreSignInByPage")) {
                    onSuccesGetStoreSignIn(Svalue);
                } else if (mStrApiname.equals("StoreSignIn")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetSignInLastDate")) {
                    onSuccesGetSignInLastDate(Svalue);
                } else if (mStrApiname.equals("GetIssueTask")) {
                    onSuccesGetIssueTask(Svalue);
                } else if (mStrApiname.equals("GetVMGiudeList")) {
                    onSuccesGetVMGiudeList(Svalue);
                } else if (mStrApiname.equals("VMGiudeForward")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetDocumentVerifyStatus")) {
                    onSuccessGetDocumentVerifyStatus(Svalue);
                } else if (mStrApiname.equals("VerifyDocument")) {
                    onSuccessVerifyDocument(Svalue);
                } else if (mStrApiname.equals("GetDocUrlById")) {
                    onSuccessGetDocUrlById(Svalue);
                } else if (mStrApiname.equals("VMProject/GetTopicList")) {
                    onSuccesGetTopicList(Svalue);
                } else if (mStrApiname.equals("VMProject/GetProjectInfo")) {
                    onSuccesGetProjectInfo(Svalue);
                } else if (mStrApiname.equals("VisualDisplay/GetVisualDisplayAndStoreById")) {
                    onSuccesGetVisualDisplayAndStoreById(Svalue);
                } else if (mStrApiname.equals("DeleteVisualDisplay")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("VMProject/VerifyImg")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetLogoImage")) {
                    onSuccesGetLogoImage(Svalue);
                } else if (mStrApiname.equals("CheckUser")) {
                    onSuccesCheckUser(Svalue);
                } else if (mStrApiname.equals("CheckDomainByUserMntBitMap")) {
                    onSuccesCheckDomainByUserMntBitMap(Svalue);
                } else if (mStrApiname.equals("PreAddVisualDisplay") || mStrApiname.equals("PreAddVisualDisplayRecord")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("AddSignLocusInfo")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("AddQuickSignIn")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetQuickSignInList")) {
                    // GetQuickSignInList shares the sign-in handler with GetStoreSignInByPage, so
                    // both must return the GetStoreSignInResponseObject shape.
                    onSuccesGetStoreSignIn(Svalue);
                } else if (mStrApiname.equals("GetMinDomainTreeByReport")) {
                    onSuccessGetMinDomainTreeByReport(Svalue);
                } else if (mStrApiname.equals("GetSubDomainKPIDataByStore")) {
                    onSucceseGetTileDomainKPIData(Svalue);
                } else if (mStrApiname.equals("GetDocTemplateList")) {
                    onSuccesGetDocumentTemplate(Svalue);
                } else if (mStrApiname.equals("VisualDisplay/GetVMSpecialRemind")) {
                    onSuccesGetVMRemind(Svalue);
                } else if (mStrApiname.equals("VisualDisplay/UpdateVMSpecialRemind")) {
                    sendSuccessMessage();
                } else if (mStrApiname.equals("GetBrandList")) {
                    onSuccesKpiGetBrandList(Svalue);
                } else if (mStrApiname.equals("GetStoreTypeList")) {
                    onSuccesKpiGetStoreTypeList(Svalue);
                } else if (mStrApiname.equals("GetLogBookTemplateList")) {
                    onSuccesGetLogBookTemplateList(Svalue);
                } else if (mStrApiname.equals("GetLogBookTemplateFormList")) {
                    onSuccesGetLogBookTemplateDetail(Svalue);
                } else if (mStrApiname.equals("GetUserFormByTimeLineId")) {
                    onSuccesGetUserFormByTimeLineId(Svalue);
                } else if (mStrApiname.equals("CheckPostLogBookContent")) {
                    onSuccesCheckPostLogBookContent(Svalue);
                } else if (mStrApiname.equals("GetCourse")) {
                    onSuccessGetCourseDetail(Svalue);
                } else if (mStrApiname.equals("DeleteDraft")) {
                    onSuccessDeleteDraft(Svalue);
                } else if (mStrApiname.equals("GetTimeLine")) {
                    onSuccessGetTimeLine(Svalue);
                } else if (mStrApiname.equals("CheckSupplement")) {
                    onSuccessCheckSupplement(Svalue);
                } else if (mStrApiname.equals("StartSupplement")) {
                    onSuccessStartSupplement(Svalue);
                } else if (mStrApiname.equals("CheckTimeLine")) {
                    onSuccessCheckTimeLine(Svalue);
                }

            } else if (code == 10254 || code == 10050) {
                if (mContext != null && Control.getControl().getToken() != null) {
                    Intent intent = new Intent(mContext, HeartbeatReciver.class);
                    intent.putExtra("reminderMsg", (String) map.get("Desc"));
                    // The token is cleared before the broadcast is sent. When several requests
                    // fail this way together, only the first finds a token and broadcasts, and the
                    // rest fall through to failure.
                    Control.getControl().setToken(null);
                    mContext.sendBroadcast(intent);
                } else {
                    failure(code, (String) map.get("Desc"));
                }
            } else {
                // Any other inner code that checkCode rejects is reported with the inner Desc. The
                // inner error text sits under Desc, while the outer one sits under Value.
                failure(code, (String) map.get("Desc"));
            }

        } catch (JsonSyntaxException exception) {
            failure(0, "");
        } catch (Exception e) {
            _log.error(e);
            failure(0, "");
        }
    }

    /**
     * Returns the inner Value text, except for GetPublicKey, which gets the whole body so its
     * handler can read "Sid" and the outer "Value". A Value that is an object rather than a string
     * throws ClassCastException here, and that exception is logged and reported as failure(0, "").
     */
    private String getOldJson(String responsetxt) {
        Map<String, Object> map = getObject(responsetxt);
        // Because this cast precedes the name check, GetPublicKey is subject to it too. For other
        // names a missing Value yields null, which onSuccess treats as an empty reply.
        String json = (String) map.get("Value");

        if (mStrApiname.equals("GetPublicKey")) {
            return responsetxt;
        } else if (mStrApiname.equals("GetEncryptKey")) {
            return json;
        }

        return json;
    }

    /**
     * Failure callback from the loopj client. The Handler receives what 2 with a response string,
     * which is empty for every name except SubmitBVisit. The status code and the throwable are not
     * passed on.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable e) {
        String Svalue = "";

        // A null body skips both logging and parsing and leaves the response empty.
        if (null != responseBody) {
            String responsetxt = new String(responseBody);
            _log.info(mStrApiname + ": " + responsetxt);

            try {

                // Only SubmitBVisit failure bodies are read, as a NetErrorBean whose exception
                // message becomes the response text; other names keep the empty string.
                if (mStrApiname.equals("SubmitBVisit")) {

                    NetErrorBean bean = new Gson().fromJson(responsetxt, NetErrorBean.class);
                    if (bean != null) {
                        Svalue = bean.getExceptionMessage();
                    }

                }

            } catch (Exception ex) {
                // Parse errors are swallowed here, so the message 2 below is still sent.
                ex.printStackTrace();
            }
        }

        // The bundle has no isSuccess key, no status code and no exception, so callers can
        // recognise this case only by what 2.
        Bundle bundle = new Bundle();
        bundle.putString("response", Svalue);
        sendMessage(bundle, 2);
    }

    /**
     * Reports a server-side error as what 3 with errorCode and errorDesc. Nothing is sent when
     * desc is null or equals the literal "Session无效.", so in those cases the Handler receives no
     * message at all for this response.
     */
    private void failure(int code, String desc) {
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", code);
        if ((desc != null) && (!desc.equals("Session无效."))) {
            bundle.putString("errorDesc", desc);
            sendMessage(bundle, 3);
        }
    }

    /**
     * Most Svalue handlers follow this pattern: Gson maps the inner text onto the response class,
     * the object goes into the bundle under responseObject next to isSuccess true, and what 1 is
     * sent. Malformed text throws JsonSyntaxException, reported as failure(0, ""), while empty
     * text makes Gson return null, which is then sent as the responseObject.
     */
    private void onSuccessGetDocumentList(String respoeseStr) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetDocumentListResponseObject obj = new Gson().fromJson(
                respoeseStr, GetDocumentListResponseObject.class);

        // putSerializable only accepts Serializable values, so each response class used this way
        // must implement it.
        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccessGetStoreMntUserList(String respoeseStr) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetStoreMntUserListResponseObject obj = new Gson().fromJson(
                respoeseStr, GetStoreMntUserListResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    /**
     * Asset categories reuse the vendor-list response class, so the caller reads them through
     * GetVendorListResponseObject.
     */
    private void onSuccessGetAssetCategoryList(String respoeseStr) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetVendorListResponseObject obj = new Gson().fromJson(
                respoeseStr, GetVendorListResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    /**
     * The map is not read. The message is the same one sendSuccessMessage builds, and the
     * neighbouring upload and invite handlers do likewise.
     */
    private void onSuccessBoundEmail(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        sendMessage(bundle, 1);
    }

    private void onSuccessInviteUser(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        sendMessage(bundle, 1);
    }

    /**
     * Delegates to sendSuccessMessage, producing the same bundle that the neighbouring handlers
     * build by hand.
     */
    private void onSuccessChangePWD(Map<String, Object> data) {
        sendSuccessMessage();
    }

    private void onSuccessUpdateUserPassword(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        sendMessage(bundle, 1);
    }

    private void onSuccessUploadRectification(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        sendMessage(bundle, 1);
    }

    private void onSuccessUploadStoreVisit(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        sendMessage(bundle, 1);
    }

    private void onSuccessUploadStoreMnt(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        sendMessage(bundle, 1);
    }

    private void onSuccessGetInspectionList(String respoeseStr) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetInspectionListResponseObject obj = new Gson().fromJson(
                respoeseStr, GetInspectionListResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccessUploadInspection(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        sendMessage(bundle, 1);
    }

    private void onSuccessGetInspHistory(Map<String, Object> data) {
    }

    private void onSuccessAddCustomer(Map<String, Object> data) {
    }

    /**
     * Saves the raw inner text to DBCacheService under the user id, the current system date and
     * the customer-list URL key before parsing it. The cache is therefore written even if Gson
     * later rejects the text.
     */
    private void onSuccessGetCustomerList(String respoeseStr) throws JsonSyntaxException {

        Context context = mContext;
        // Needs the user detail loaded into Control, as onSuccessGetUserDetailInfo does. When it
        // is absent, this call throws and the reply ends as failure(0, "").
        String id = Control.getControl().getmUserDeatilInfo().getUserId();
        DBCacheService mDB = DBCacheService.getInstance(context);
        mDB.save(id, Tool.getSystemDate(), Common.CUSTOMER_URL + "GetCustomerList", respoeseStr);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetCustomerListResponseObject obj = new Gson().fromJson(
                respoeseStr, GetCustomerListResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccessGetReportToUser(Map<String, Object> data) {
    }

    private void onSuccessGetTrafficByDateDetail(Map<String, Object> data) {
    }


    private void onSuccessGetTrafficByDate(Map<String, Object> data) {
    }

    private void onSuccessGetTrafficByStoreCode(Map<String, Object> data) {
    }

    private void onSuccessUploadTraffic(Map<String, Object> data) {
    }

    /**
     * 得到品牌列表
     *
     * @param respoeseStr
     * @throws JsonSyntaxException
     */
    private void onSuccessGetVendorList(String respoeseStr) throws JsonSyntaxException {

        // The vendor list is parsed and sent without caching.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetVendorListResponseObject obj = new Gson().fromJson(respoeseStr, GetVendorListResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    /**
     * 得到门店列表
     *
     * @param respoeseStr
     * @throws JsonSyntaxException
     */
    private void onSuccessGetStoreList(String respoeseStr) throws JsonSyntaxException {

        // Plain GetStoreList parses without caching; the GetStoreList:All variant below caches
        // first.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetStoreListResponseObject obj = new Gson().fromJson(respoeseStr, GetStoreListResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);


    }


    /**
     * Same parse as onSuccessGetStoreList, but the raw text is first saved under the store URL
     * plus GetStoreList, so a later cache read for that key returns this reply.
     */
    private void onSuccessGetAllStoreList(String respoeseStr) throws JsonSyntaxException {

        Context context = mContext;
        String id = Control.getControl().getmUserDeatilInfo().getUserId();
        DBCacheService mDB = DBCacheService.getInstance(context);
        mDB.save(id, Tool.getSystemDate(), Common.STORE_URL + "GetStoreList", respoeseStr);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetStoreListResponseObject obj = new Gson().fromJson(respoeseStr, GetStoreListResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    /**
     * Coordinate-based store lists are cached under their own URL key, apart from the GetStoreList
     * key, then parsed into the same GetStoreListResponseObject.
     */
    private void onSuccessGetStoreListByCoordinate(String respoeseStr) throws JsonSyntaxException {

        Context context = mContext;
        String id = Control.getControl().getmUserDeatilInfo().getUserId();
        DBCacheService mDB = DBCacheService.getInstance(context);
        mDB.save(id, Tool.getSystemDate(), Common.STORE_URL + "GetStoreListByCoordinate", respoeseStr);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetStoreListResponseObject obj = new Gson().fromJson(respoeseStr, GetStoreListResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }


    /**
     * The invite position list here and the role list below are parsed and sent with no side
     * effects.
     */
    private void onSuccessGetInvitePositionList(String respoeseStr) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetInvitePositionListResponseObject obj = new Gson().fromJson(respoeseStr, GetInvitePositionListResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }


    private void onSuccessGetInviteRoleList(String respoeseStr) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetInviteRoleListResponseObject obj = new Gson().fromJson(respoeseStr, GetInviteRoleListResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    private void onSuccessGetUserListByVendor(String respoeseStr) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetUserListByVendorResponseObject obj = new Gson().fromJson(respoeseStr, GetUserListByVendorResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    private void onSuccessGetUserRankCount(String respoeseStr) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetUserRankCountResponseObject obj = new Gson().fromJson(respoeseStr, GetUserRankCountResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);


    }

    /**
     * 得到用户了列表
     *
     * @param respoeseStr
     * @throws JsonSyntaxException
     */
    private void onSuccessGetUserInfoList(String respoeseStr) throws JsonSyntaxException {
        // Caches the raw list JSON under "UserListJson" in a preferences file named after the
        // current user id. The fetch time goes under "GetUserListDate" in epoch milliseconds. This
        // needs mContext and a loaded user detail. Otherwise the exception is logged and reported
        // as failure(0, "").
        SharedPreferences userListSP = mContext.getSharedPreferences(Control.getControl().getmUserDeatilInfo().getUserId(), Context.MODE_PRIVATE);
        // The preferences file is named after the user id, so each account keeps its own cached
        // list and timestamp.
        SharedPreferences.Editor editor = userListSP.edit();
        editor.putString("UserListJson", respoeseStr);
        long CurrentDate = new Date().getTime();  //获取当前系统时间
        editor.putLong("GetUserListDate", CurrentDate);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the message below does not wait for the write.
        editor.apply();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetUserInfoListResponseObject obj = new Gson().fromJson(respoeseStr, GetUserInfoListResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }


    /**
     * Besides sending the parsed object, stores its Data as the current user detail in Control. A
     * reply without Data leaves the previous detail in place.
     */
    private void onSuccessGetUserDetailInfo(String respoeseStr) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetUserDetailInfoResponseObject obj = new Gson().fromJson(respoeseStr, GetUserDetailInfoResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        // obj itself is dereferenced here, so an empty inner text, for which Gson returns null,
        // throws and ends as failure(0, "").
        if (obj.getData() != null) {
            Control.getControl().setmUserDeatilInfo(obj.getData());
        }
        sendMessage(bundle, 1);

    }

    /**
     * Same response class as GetUserDetailInfo, but Control is not touched, so this request never
     * replaces the detail held there.
     */
    private void onSuccessGetElseUserDetailInfo(String respoeseStr) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetUserDetailInfoResponseObject obj = new Gson().fromJson(respoeseStr, GetUserDetailInfoResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }


    /**
     * Builds the device list by hand from the fastjson map instead of through Gson, copying five
     * string fields from each entry in list order.
     */
    private void onSuccessGetLoginDeviceList(Map<String, Object> data) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetLoginDeviceListResponseObject devicesObject = new GetLoginDeviceListResponseObject();
        List<LoginDevice> devices = new ArrayList<LoginDevice>();
        // Data must be a JSON array of objects. If it is absent, the loop below throws and the
        // reply ends as failure(0, ""); an empty array yields an empty device list.
        List<Map<String, Object>> list = (List<Map<String, Object>>) data
                .get("Data");
        for (Map<String, Object> map : list) {
            LoginDevice device = new LoginDevice();
            // Each field is cast to String, so a value sent as a JSON number throws
            // ClassCastException, while a missing field is stored as null.
            device.setDeviceName((String) map.get("DeviceName"));
            device.setDeviceType((String) map.get("DeviceType"));
            device.setDeviceUUID((String) map.get("DeviceUUID"));
            device.setLastLoginDate((String) map.get("LastLoginDate"));
            device.setLoginDeviceId((String) map.get("LoginDeviceId"));
            devices.add(device);
        }
        devicesObject.setDevices(devices);
        bundle.putSerializable("responseObject", devicesObject);
        sendMessage(bundle, 1);

    }

    /**
     * Quit, UpdateDeviceName, SetLoginProtectionStatus and UpdateUserProfile all reply with just
     * isSuccess true; the map is not read.
     */
    private void onSuccessQuit(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        sendMessage(bundle, 1);
    }

    private void onSuccessUpdateDeviceName(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        sendMessage(bundle, 1);
    }

    private void onSuccessSetLoginProtectionStatus(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        sendMessage(bundle, 1);
    }

    private void onSuccessUpdateUserProfile(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        sendMessage(bundle, 1);
    }

    /**
     * Updates the tracking switch in Control only when IsOpenTrack is present, then sends success
     * in both cases.
     */
    private void onSuccessGetIsOpenTrackByUser(Map<String, Object> data) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        // Data must be an object; if it is missing, the get below throws and the reply ends as
        // failure(0, "").
        Map<String, Object> object = (Map<String, Object>) data.get("Data");
        if (object.get("IsOpenTrack") != null) {
            // Unboxing cast: IsOpenTrack must be a JSON boolean, or a ClassCastException ends the
            // reply as failure(0, "").
            boolean IsOpenTrack = (boolean) object.get("IsOpenTrack");
            Control.getControl().setOpenTrack(IsOpenTrack);
        }
        sendMessage(bundle, 1);
    }

    /**
     * Most values are read from Data into locals and written to Control only after the last read.
     * MntRights, SignInKm, MaxDate and IsOpenTrack, however, are stored as soon as they are read,
     * so a later failure can leave them changed. The bundle holds a LoginResponseObject with the
     * auth token and, when present, IsSign.
     */
    private void onSuccessLogin(Map<String, Object> data, String responsetxt) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        // Data must be a JSON object; if it is missing, the next get throws and login reports
        // failure(0, "").
        Map<String, Object> object = (Map<String, Object>) data.get("Data");
        LoginResponseObject loginObject = new LoginResponseObject();
        // AuthToken and YiZhiUrl are not checked and are stored in Control as given, null
        // included.
        String authToken = (String) object.get("AuthToken");
        String yiZhiUrl = (String) object.get("YiZhiUrl");
        loginObject.setAuthToken(authToken);

        // fastjson yields Integer for values that fit in 32 bits and Long for larger ones, so both
        // are widened to long. Rights 5 arrives as Integer and becomes 5L, while a value above
        // Integer.MAX_VALUE arrives as Long. A missing Rights takes the else branch and throws on
        // the null Long.
        Object rViews = object.get("Rights");
        long rights;
        if (rViews instanceof Integer) {
            rights = (int) rViews;
        } else {
            rights = ((Long) rViews).longValue();
        }
        // MntRights is optional, but when present it must be a 32-bit integer. It is copied to
        // both Control and UserMsgUtil.
        if (object.get("MntRights") != null) {
            Control.getControl().setMntRights((Integer) object.get("MntRights"));
            UserMsgUtil.setMntRights((Integer) object.get("MntRights"));
        }
        // ModuleRights, IsVoip, OpenWatermark and AppStudyType are cast directly, so the login
        // Data must contain them with these types. If one is missing or of another type, the
        // exception leaves the method before the token is stored, and message 3 is sent instead.
        int modelRight = (Integer) object.get("ModuleRights");  //模块权限
        boolean isVoip = (boolean) object.get("IsVoip");
        String mStrLogoUrl = (String) object.get("LogoUrl");
        String mStrLogoThumbUrl = (String) object.get("LogoThumbUrl");
        boolean openWatermark = (boolean) object.get("OpenWatermark");
        // The image-count settings default to 0 when absent or not an Integer. A value written
        // with a decimal point, which fastjson reads as a BigDecimal, also gives 0.
        Object imgCountPro = object.get("PropRequestImgCount");
        int propRequestImgCount = 0;
        if (imgCountPro instanceof Integer) {
            propRequestImgCount = (Integer) imgCountPro;
        }
        Object imgCount = object.get("MntRequestImgCount");
        int mntRequestImgCount = 0;
        if (imgCount instanceof Integer) {
            mntRequestImgCount = (Integer) imgCount;
        }

        Object imgCountMntAccept = object.get("MntAcceptanceImgCount");
        int mntAcceptanceImgCount = 0;
        if (imgCountMntAccept instanceof Integer) {
            mntAcceptanceImgCount = (Integer) imgCountMntAccept;
        }

        // When a flag is absent or not a boolean, the Must* flags default to true and the other
        // optional flags to false. An omitted MustMntContent is therefore stored as true.
        Object pMustMntContent = object.get("MustMntContent");
        boolean mustMntContent = true;
        if (pMustMntContent instanceof Boolean) {
            mustMntContent = (Boolean) pMustMntContent;
        }

        Object pMustMntAcceptanceScore = object.get("MustMntAcceptanceScore");
        boolean mustMntAcceptanceScore = true;
        if (pMustMntAcceptanceScore instanceof Boolean) {
            mustMntAcceptanceScore = (Boolean) pMustMntAcceptanceScore;
        }

        Object BVPreviewObject = object.get("IsBVPreview");
        boolean isBVPreview = false;
        if (BVPreviewObject instanceof Boolean) {
            isBVPreview = (Boolean) BVPreviewObject;
        }

        Object pMustPropContent = object.get("MustPropContent");
        boolean mustPropContent = true;
        if (pMustPropContent instanceof Boolean) {
            mustPropContent = (Boolean) pMustPropContent;
        }
        Object imgCountPropAccept = object.get("PropAcceptanceImgCount");
        int propAcceptanceImgCount = 0;
        if (imgCountPropAccept instanceof Integer) {
            propAcceptanceImgCount = (Integer) imgCountPropAccept;
        }
        boolean propMustAcceptScore = true;
        Object PropMustAcceptScore = object.get("MustPropAcceptanceScore");
        if (PropMustAcceptScore instanceof Boolean) {
            propMustAcceptScore = (Boolean) PropMustAcceptScore;
        }

        // SignInKm and MaxDate go through String.valueOf and parseDouble, so Integer, Long,
        // BigDecimal and numeric strings all work: 3 becomes 3.0 and "0.5" becomes 0.5. A
        // non-numeric string throws NumberFormatException and ends the login as failure(0, "").
        if (object.get("SignInKm") != null) {
            double SignInKm = Double.parseDouble(String.valueOf(object.get("SignInKm")));
            Control.getControl().setSignInKm(SignInKm); //传过来的是公里
        }
        if (object.get("MaxDate") != null) {
            double MaxDate = Double.parseDouble(String.valueOf(object.get("MaxDate")));
            Control.getControl().setMaxDate(MaxDate);
        }
        // IsOpenTrack, when present, is handled as in onSuccessGetIsOpenTrackByUser.
        if (object.get("IsOpenTrack") != null) {
            boolean IsOpenTrack = (boolean) object.get("IsOpenTrack");
            Control.getControl().setOpenTrack(IsOpenTrack);
        }
        Object openOwnerConfig = object.get("OpenOwnerConfig");
        boolean isOpenOwnerConfig = false;
        if (openOwnerConfig instanceof Boolean) {
            isOpenOwnerConfig = (Boolean) openOwnerConfig;
        }
        Object openMntProject = object.get("OpenMntProject");
        boolean isOpenMntProject = false;
        if (openMntProject instanceof Boolean) {
            isOpenMntProject = (Boolean) openMntProject;
        }
        int appStudyType = (Integer) object.get("AppStudyType");
        boolean allowBVOpenMultiple = false;
        Object isBVOpenMultiple = object.get("AllowBVOpenMultiple");
        if (isBVOpenMultiple instanceof Boolean) {
            allowBVOpenMultiple = (Boolean) isBVOpenMultiple;
        }

        // Authorities is cast without checking its elements. fastjson supplies a JSONArray, which
        // is a List, and a missing key stores null.
        List<String> authorities = (List<String>) object.get("Authorities");

        boolean isSmcp = false;
        Object smcpObject = object.get("IsSmcp");
        if (smcpObject instanceof Boolean) {
            isSmcp = (Boolean) smcpObject;
        }

        loginObject.setAuthToken(authToken);
        // From here on the values read above are written to Control, starting with the auth token
        // and the JWT token.
        Control.getControl().setToken(authToken);
        String jwtToken = (String) object.get("JwtToken");
        Control.getControl().setJwtToken(jwtToken);
        Control.getControl().setToken(authToken);
        Control.getControl().setYiZhiUrl(yiZhiUrl);
        Control.getControl().setRights(rights);
        // The rights are also saved as a long under Right in the SalesReport preferences, which
        // requires mContext. Without a context this throws after the tokens are already in
        // Control, and the reply ends as failure(0, "").
        SharedPreferences rightSP = mContext.getSharedPreferences("SalesReport", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = rightSP.edit();
        edit.putLong("Right", rights);
        edit.apply();

        // SalesConstant.IS_LEADER is assigned only when tweHaveAuth returns true for these two
        // masks; otherwise the static keeps whatever value it held before this login.
        if (Tool.tweHaveAuth(rights, 2305843009213693952L, 1152921504606846976L)) {//具有上面两个权限之一,则为领导权限
            SalesConstant.IS_LEADER = Tool.tweLeaderAuth(rights, 2305843009213693952L, 1152921504606846976L);
        }
        Control.getControl().setModuleRights(modelRight);
        Control.getControl().setIsVoip(isVoip);
        Control.getControl().setmStrLogoUrl(mStrLogoUrl);
        Control.getControl().setmStrLogoThumbUrl(mStrLogoThumbUrl);
        Control.getControl().setOpenWatermark(openWatermark);
        Control.getControl().setPropRequestImgCount(propRequestImgCount);
        Control.getControl().setMntAcceptanceImgCount(mntAcceptanceImgCount);
        Control.getControl().setMustMntContent(mustMntContent);
        Control.getControl().setMustMntAcceptanceScore(mustMntAcceptanceScore);
        Control.getControl().setBVPreview(isBVPreview);
        Control.getControl().setMntRequestImgCount(mntRequestImgCount);
        Control.getControl().setOpenOwnerConfig(isOpenOwnerConfig);
        Control.getControl().setMustPropContent(mustPropContent);
        Control.getControl().setPropAcceptanceImgCount(propAcceptanceImgCount);
        Control.getControl().setMustPropAcceptanceScore(propMustAcceptScore);
        Control.getControl().setOpenMntProject(isOpenMntProject);
        Control.getControl().setAppStudyType(appStudyType);
        Control.getControl().setAllowBVOpenMultiple(allowBVOpenMultiple);
        Control.getControl().setAuthorities(authorities);

        Control.getControl().setSmcp(isSmcp);
        // CanExportAddressBook and ExpandCourseCategory are optional; when they are absent,
        // Control keeps its previous values.
        if (object.get("CanExportAddressBook") != null) {
            boolean CanExportAddressBook = (boolean) object.get("CanExportAddressBook");
            Control.getControl().setCanExportAddressBook(CanExportAddressBook);
        }
        // Unlike those flags, a missing LogoImageUrl clears the URL in Control to null.
        if (object.get("LogoImageUrl") != null) {
            String ImageUrl = (String) object.get("LogoImageUrl");
            Control.getControl().setUrl(ImageUrl);
        } else {
            Control.getControl().setUrl(null);
        }
        if (object.get("LogoWidth") != null) {
            // Logo sizes are parsed as doubles and truncated: 120.9 gives 120, and the string "64"
            // gives 64.
            int LogoWidth = (int) Double.parseDouble(String.valueOf(object.get("LogoWidth")));
            Control.getControl().setmIntWidth(LogoWidth);
        }
        if (object.get("LogoHeight") != null) {
            int LogoHeight = (int) Double.parseDouble(String.valueOf(object.get("LogoHeight")));
            Control.getControl().setmIntHeight(LogoHeight);
        }
        if (object.get("ExpandCourseCategory") != null) {
            boolean isExpandCourse = (boolean) object.get("ExpandCourseCategory");
            Control.getControl().setIsExpandCourse(isExpandCourse);
        }

        // The LoginResponseObject goes under the key data, not under responseObject as with most
        // handlers.
        bundle.putSerializable("data", loginObject);
        // IsSign is put only when present, so a caller reading it with Bundle.getBoolean gets
        // false when the server left it out.
        if (object.get("IsSign") != null) {
            boolean isSign = (boolean) object.get("IsSign");
            bundle.putBoolean("IsSign", isSign);
        }
        sendMessage(bundle, 1);
    }

    /**
     * Replaces the token in Control with Data.AuthToken. Data must be an object, and a null
     * AuthToken is stored as null.
     */
    private void onSuccessRequestIdCert(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Map<String, Object> object = (Map<String, Object>) data.get("Data");
        String authToken = (String) object.get("AuthToken");
        Control.getControl().setToken(authToken);
        sendMessage(bundle, 1);
    }

    private void onSuccessVverifyIdCert() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        sendMessage(bundle, 1);
    }

    /**
     * Copies four fields from Data into a CheckVersionResponseObject by hand rather than through
     * Gson.
     */
    private void onSuccessCheckVersion(Map<String, Object> data) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Map<String, Object> object = (Map<String, Object>) data.get("Data");
        CheckVersionResponseObject checkVersionObject = new CheckVersionResponseObject();

        checkVersionObject.setDownLoadUrl((String) object.get("DownLoadUrl"));
        checkVersionObject.setVersionDesc((String) object.get("VersionDesc"));
        checkVersionObject.setVersionNum((String) object.get("VersionNum"));
        // VersionStatus is read through Number, so 2 and 2.0 both reach
        // VersionStatus.getVersionStatus as 2.0. A missing value throws NullPointerException,
        // which ends as failure(0, "").
        checkVersionObject
                .setVersionStatus(VersionStatus
                        .getVersionStatus(((Number) object
                                .get("VersionStatus")).doubleValue()));

        bundle.putSerializable("responseObject", checkVersionObject);
        sendMessage(bundle, 1);

    }

    private void onSuccessQueryAttachments(String respoeseStr) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetQueryAttachmentsResponseObject obj = new Gson().fromJson(respoeseStr,
                GetQueryAttachmentsResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }


    private void onSuccessQueryVisualAttachments(String respoeseStr) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetQueryVisualAttachmentsResponseObject obj = new Gson().fromJson(respoeseStr,
                GetQueryVisualAttachmentsResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    private void onSuccessGetFollowStore(String respoeseStr) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetFollowStoresResponseObject obj = new Gson().fromJson(respoeseStr, GetFollowStoresResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    private void onSuccessGetVisualDisplayList(String respoeseStr) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetVisualListResponseObject obj = new Gson().fromJson(respoeseStr, GetVisualListResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    private void onSuccessGetReplyList(String respoeseStr) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetReplyListesponseObject obj = new Gson().fromJson(respoeseStr, GetReplyListesponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    /**
     * The anonymous TypeToken subclass keeps the full generic type, so Gson builds BVisitListModel
     * elements rather than generic maps inside the ApiResultResponseObject. The variable is raw,
     * so callers cast what getData returns.
     */
    private void onSuccessGetBVisitList(String json) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        Type type = new TypeToken<ApiResultResponseObject<List<BVisitListModel>>>() {
        }.getType();
        ApiResultResponseObject result = new Gson().fromJson(json, type);
        bundle.putSerializable("responseObject", result);

        sendMessage(bundle, 1);
    }

    /**
     * Same wrapper, holding a single BVisitListModel instead of a list.
     */
    private void onSuccessGetBVisitById(String json) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        Type type = new TypeToken<ApiResultResponseObject<BVisitListModel>>() {
        }.getType();
        ApiResultResponseObject result = new Gson().fromJson(json, type);
        bundle.putSerializable("responseObject", result);

        sendMessage(bundle, 1);
    }

    private void onSuccessGetSearchBVisitList(String json) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        // Search results arrive as a BVisitSearchData[] array rather than a List. The
        // SearchBVisitNew handler below uses the same type.
        Type type = new TypeToken<ApiResultResponseObject<BVisitSearchData[]>>() {
        }.getType();
        ApiResultResponseObject result = new Gson().fromJson(json, type);
        bundle.putSerializable("responseObject", result);

        sendMessage(bundle, 1);
    }

    private void onSuccessGetSearchBVisitNewList(String json) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        Type type = new TypeToken<ApiResultResponseObject<BVisitSearchData[]>>() {
        }.getType();
        ApiResultResponseObject result = new Gson().fromJson(json, type);
        bundle.putSerializable("responseObject", result);

        sendMessage(bundle, 1);
    }


    private void onSuccessGetPaperList(String json) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        Type type = new TypeToken<ApiResultResponseObject<List<RPELPaper>>>() {
        }.getType();
        ApiResultResponseObject result = new Gson().fromJson(json, type);
        bundle.putSerializable("responseObject", result);

        sendMessage(bundle, 1);
    }

    private void onSuccessGetQuestionList(String json) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        Type type = new TypeToken<ApiResultResponseObject<List<RPELQuestion>>>() {
        }.getType();
        ApiResultResponseObject result = new Gson().fromJson(json, type);
        bundle.putSerializable("responseObject", result);

        sendMessage(bundle, 1);
    }

    private void onSuccessGetStoreDetailInfo(Map<String, Object> data) {
    }

    /**
     * GetStoreInfo uses the typed wrapper with StoreDetailInfo as its payload.
     */
    private void onSuccessGetStoret(String json) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        Type type = new TypeToken<ApiResultResponseObject<StoreDetailInfo>>() {
        }.getType();
        ApiResultResponseObject result = new Gson().fromJson(json, type);
        bundle.putSerializable("responseObject", result);

        sendMessage(bundle, 1);
    }


    private void onSuccessFeedback(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        sendMessage(bundle, 1);
    }

    private void onSuccessStoreVisit(Map<String, Object> data) {
    }

    /**
     * Shared reply for actions whose body the caller does not need: what 1 with only isSuccess
     * true.
     */
    private void sendSuccessMessage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        sendMessage(bundle, 1);
    }

    /**
     * The career list is cached under the customer URL key, as the customer list is, before it is
     * parsed.
     */
    private void onSuccessGetCareerList(String respoeseStr) throws JsonSyntaxException {

        Context context = mContext;
        String id = Control.getControl().getmUserDeatilInfo().getUserId();
        DBCacheService mDB = DBCacheService.getInstance(context);
        mDB.save(id, Tool.getSystemDate(), Common.CUSTOMER_URL + "GetCareerList", respoeseStr);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetCareerListResponseObject obj = new Gson().fromJson(
                respoeseStr, GetCareerListResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    private void onSuccessGetPurchaseList(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetPurchaseListResponseObject obj = new Gson().fromJson(respoeseStr, GetPurchaseListResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    /**
     * Data must be an object. ReportId is copied into the bundle as a string, and a missing
     * ReportId is sent as null.
     */
    private void onSuccessSubmitBVisit(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        Map<String, Object> result = (Map<String, Object>) data.get("Data");

        bundle.putString("ReportId", (String) result.get("ReportId"));

        sendMessage(bundle, 1);
    }

    private void onSuccessGetBVisitTemplate(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetBVisitTemplateResponseObject obj = new Gson().fromJson(respoeseStr, GetBVisitTemplateResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccessGetBVisitTemplateDetail(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetBVisitTemplateDetailResponseObject obj = new Gson().fromJson(respoeseStr, GetBVisitTemplateDetailResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccessGetICUnreadCount(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetICUnreadCountResponseObject obj = new Gson().fromJson(respoeseStr, GetICUnreadCountResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccessGetICList(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetICListResponseObject obj = new Gson().fromJson(respoeseStr, GetICListResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);

    }

    /**
     * Caches the raw tag list through LogbookCacheService with mContext, whereas the log-book list
     * handlers below use the application instance from CCPApplication.
     */
    private void onSuccessGetLogBookTag(String respoeseStr) throws JsonSyntaxException {

        LogbookCacheService mDB = LogbookCacheService.getInstance(mContext);
        mDB.saveLogBookCache(Control.getControl().getmUserDeatilInfo().getUserId(), Tool.getSystemDate(),
                Common.HANDOVERBOOK_URL + "GetLogBookTag", respoeseStr);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetLogBookTagResponseObject obj = new Gson().fromJson(respoeseStr, GetLogBookTagResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);

    }

    private void onSuccessGetKPITrafficDataList(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetKPITrafficDataListResponseObject obj = new Gson().fromJson(respoeseStr, GetKPITrafficDataListResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSucceseGetKPISalesDataList(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetKPISaleDataListResponseObject obj = new Gson().fromJson(respoeseStr, GetKPISaleDataListResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);

    }

    private void onSucceseGetSubDomainKPIData(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetSubDomainKPIDataResponseObject obj = new Gson().fromJson(respoeseStr, GetSubDomainKPIDataResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);

    }


    /**
     * GetSubDomainKPIDataByStore replies in the tile-store shape, a different class from the one
     * GetSubDomainKPIData uses.
     */
    private void onSucceseGetTileDomainKPIData(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetTilestoreKPIDataResponseObject obj = new Gson().fromJson(respoeseStr, GetTilestoreKPIDataResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    /**
     * The report domain tree reuses GetDomainListResponseObject but is not cached, unlike
     * GetMinDomainTree.
     */
    private void onSuccessGetMinDomainTreeByReport(String respoeseStr) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetDomainListResponseObject obj = new Gson().fromJson(
                respoeseStr, GetDomainListResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    private void onSuccesGetCourtesyCallType(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetCourtesyCallTypeResponseObject obj = new Gson().fromJson(respoeseStr, GetCourtesyCallTypeResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccesGetCourtesyCallInfo(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetCourtesyCallInfoListResponseObject obj = new Gson().fromJson(respoeseStr, GetCourtesyCallInfoListResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccesAddCourtesyCallInfo(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetCourtesyCallInfoListResponseObject obj = new Gson().fromJson(respoeseStr, GetCourtesyCallInfoListResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);

    }

    /**
     * Receives the whole body rather than the inner text and parses it again with fastjson. Sid
     * becomes the session in Control, and the outer Value is sent as publicKey.
     */
    private void onSuccesGetPublicKey(String respoeseStr) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Map<String, Object> data = getObject(respoeseStr);
        Control.getControl().setSession((String) data.get("Sid"));
        bundle.putString("publicKey", (String) data.get("Value"));
        sendMessage(bundle, 1);
    }

    /**
     * The traced product gets the current date, formatted as yyyy/MM/dd, and as its Guid the
     * current epoch milliseconds written as decimal text.
     */
    private void onSuccesGetProTraceInfo(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetProTraceInfoResponseObject obj = new Gson().fromJson(respoeseStr, GetProTraceInfoResponseObject.class);

        // obj is dereferenced here, so an empty inner text throws and ends as failure(0, "").
        Product product = obj.getData();

        if (product != null) {
            product.setDate(Tool.getSystemDate("yyyy/MM/dd"));
            String filepath = String.valueOf(System.currentTimeMillis());
            product.setGuid(filepath);

            bundle.putSerializable("responseObject", product);

            sendMessage(bundle, 1);
        } else {
            // With no Data the handler sends what 2, the code onFailure otherwise uses. The bundle
            // still holds isSuccess true but no responseObject.
            sendMessage(bundle, 2);
        }

    }


    private void onSuccesGetStoreCamera(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetStoreCameraResponseObject obj = new Gson().fromJson(respoeseStr, GetStoreCameraResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccessGetSearchBVisitDetail(String json) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        Type type = new TypeToken<ApiResultResponseObject<IssuesData.Issue>>() {
        }.getType();
        ApiResultResponseObject result = new Gson().fromJson(json, type);
        bundle.putSerializable("responseObject", result);

        sendMessage(bundle, 1);
    }


    private void onSuccessGetCourseList(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetCourseListResponseObject obj = new Gson().fromJson(respoeseStr, GetCourseListResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccessGetLearnRecordList(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetLearnRecordListResponseObject obj = new Gson().fromJson(respoeseStr, GetLearnRecordListResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }


    private void onSuccessGetExamRecordList(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetExamRecordListResponseObject obj = new Gson().fromJson(respoeseStr, GetExamRecordListResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccessGetUserExistTag(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetUserExistTagResponseObject obj = new Gson().fromJson(respoeseStr, GetUserExistTagResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    /**
     * The domain list is cached under the store URL plus GetDomainList, then parsed.
     */
    private void onSuccessGetDomainList(String respoeseStr) throws JsonSyntaxException {

        Context context = mContext;
        String id = Control.getControl().getmUserDeatilInfo().getUserId();
        DBCacheService mDB = DBCacheService.getInstance(context);
        mDB.save(id, Tool.getSystemDate(), Common.STORE_URL + "GetDomainList", respoeseStr);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetDomainListResponseObject obj = new Gson().fromJson(
                respoeseStr, GetDomainListResponseObject.class);

        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    /**
     * The tree shares the domain-list response class and is cached under its own key. This name
     * also drives the EventBus loading progress.
     */
    private void onSuccessGetMinDomainTree(String respoeseStr) throws JsonSyntaxException {

        Context context = mContext;
        String id = Control.getControl().getmUserDeatilInfo().getUserId();
        DBCacheService mDB = DBCacheService.getInstance(context);
        mDB.save(id, Tool.getSystemDate(), Common.STORE_URL + "GetMinDomainTree", respoeseStr);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetDomainListResponseObject obj = new Gson().fromJson(respoeseStr, GetDomainListResponseObject.class);

        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    /**
     * GetDomainListByNet parses the same shape without caching.
     */
    private void onSuccessGetDomainListByNet(String respoeseStr) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetDomainListResponseObject obj = new Gson().fromJson(
                respoeseStr, GetDomainListResponseObject.class);

        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }


    /**
     * 获取任务列表
     *
     * @param respoeseStr
     * @throws JsonSyntaxException
     */
    private void onSuccessGetTaskList(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetTaskListResponseObject taskListObject = new Gson().fromJson(
                respoeseStr, GetTaskListResponseObject.class);

        bundle.putSerializable("responseObject", taskListObject);
        sendMessage(bundle, 1);
    }

    /**
     * @param respoeseStr
     * @throws JsonSyntaxException
     * @Title onSuccessGetIssueById
     * @Description 得到当个对象
     */
    private void onSuccessGetIssueById(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetIssueResponseObject obj = new Gson().fromJson(respoeseStr, GetIssueResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);

    }

    @SuppressWarnings("unchecked")
    private void onSuccessQueryOwnerList(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        QueryOwnerListResponseObject obj = new Gson().fromJson(
                respoeseStr, QueryOwnerListResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    /**
     * Both NewUnderway and NewFinished must be present. Unboxing a missing one throws, and
     * message 3 is sent instead.
     */
    private void onSuccessGetNewTaskFlag(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        Map<String, Object> result = (Map<String, Object>) data.get("Data");
        boolean newUnderway = (Boolean) result.get("NewUnderway");

        boolean newFinished = (Boolean) result.get("NewFinished");
        bundle.putBoolean("NewUnderway", newUnderway);
        bundle.putBoolean("NewFinished", newFinished);
        sendMessage(bundle, 1);

    }

    /**
     * HaveNew must be present; unboxing a missing value throws, and message 3 is sent instead.
     */
    private void onSuccessHaveLatestDocument(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Map<String, Object> result = (Map<String, Object>) data.get("Data");
        boolean haveNew = (Boolean) result.get("HaveNew");
        bundle.putBoolean("HaveNew", haveNew);
        sendMessage(bundle, 1);
    }

    /**
     * Data must be an object, and HaveNew must be a JSON boolean. A null or a value of another
     * type throws, and the reply becomes failure(0, "").
     */
    private void onSuccessIsNewAttachment(Map<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Map<String, Object> result = (Map<String, Object>) data.get("Data");
        boolean haveNew = (Boolean) result.get("HaveNew");
        bundle.putBoolean("HaveNew", haveNew);
        sendMessage(bundle, 1);
    }

    /**
     * Every Handler message leaves through here. obtainMessage takes a pooled Message bound to
     * mHandler, and sendMessage queues it on that Handler's looper, so the caller reads results on
     * its own thread whichever thread runs this callback.
     */
    private void sendMessage(Bundle bundle, int what) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.setData(bundle);
        mHandler.sendMessage(message);
    }


    /**
     * Lenient fastjson parse into a Map: any exception returns null, which callers treat as a
     * failed parse. Nested objects come back as JSONObject, which is a Map, and arrays as
     * JSONArray, which is a List, so the casts elsewhere in this class hold.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> getObject(String json)
            throws JsonSyntaxException {
        try {
            // Numbers follow fastjson's defaults: whole numbers become Integer or Long by size,
            // and decimals become BigDecimal. This is why onSuccessLogin checks types before
            // unboxing several of its values.
            Map<String, Object> map = JSON.parseObject(json, Map.class);

            return map;
        } catch (Exception e) {
            return null;
        }


    }

    private void onSuccessGetCCPSubAccount(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetCCPSubAccountResponseObject obj = new Gson().fromJson(respoeseStr, GetCCPSubAccountResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    private void onSuccesGetVisualDisplayStatusLog(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetStatusChangeResponseObject obj = new Gson().fromJson(respoeseStr, GetStatusChangeResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    private void onSuccesGetNewMsgList(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetNewMessageListResponseObject obj = new Gson().fromJson(respoeseStr, GetNewMessageListResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    private void onSuccesGetVisualDisplayRecord(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetVisualLogResponseObject obj = new Gson().fromJson(respoeseStr, GetVisualLogResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    /**
     * Caches the list through LogbookCacheService using the application instance from
     * CCPApplication, so it does not need mContext, but it still reads the user id from Control.
     */
    private void onSuccesGetLogBookList(String respoeseStr) throws JsonSyntaxException {
        if (respoeseStr != null) {
            // 保存日志簿缓存
            LogbookCacheService mDB = LogbookCacheService.getInstance(CCPApplication.getInstance());
            mDB.saveLogBookCache(Control.getControl().getmUserDeatilInfo().getUserId(), Tool.getSystemDate(),
                    Common.HANDOVERBOOK_URL + "GetLogBookList", respoeseStr);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetLogBookListResponseObject obj = new Gson().fromJson(respoeseStr, GetLogBookListResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    /**
     * The history variant caches under GetAllLogBookList and parses into the simpler list class.
     */
    private void onSuccesGetAllLogBookList(String respoeseStr) throws JsonSyntaxException {
        if (respoeseStr != null) {
            // 保存历史日志簿缓存
            LogbookCacheService mDB = LogbookCacheService.getInstance(CCPApplication.getInstance());
            mDB.saveLogBookCache(Control.getControl().getmUserDeatilInfo().getUserId(), Tool.getSystemDate(),
                    Common.HANDOVERBOOK_URL + "GetAllLogBookList", respoeseStr);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetLogBookSimpleListResponseObject obj = new Gson().fromJson(respoeseStr, GetLogBookSimpleListResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    /**
     * A single log book is cached under the GetLogBook key. GetLogBookListById below parses the
     * same class without caching.
     */
    private void onSuccesGetLogBook(String respoeseStr) throws JsonSyntaxException {
        if (respoeseStr != null) {
            // 保存日志簿缓存
            LogbookCacheService mDB = LogbookCacheService.getInstance(CCPApplication.getInstance());
            mDB.saveLogBookCache(Control.getControl().getmUserDeatilInfo().getUserId(), Tool.getSystemDate(),
                    Common.HANDOVERBOOK_URL + "GetLogBook", respoeseStr);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetLogBookResponseObject obj = new Gson().fromJson(respoeseStr, GetLogBookResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    private void onSuccesGetLogBookById(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetLogBookResponseObject obj = new Gson().fromJson(respoeseStr, GetLogBookResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    private void onSuccesGetLobBookContentList(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetLogBookRecordListResponseObject obj = new Gson().fromJson(respoeseStr, GetLogBookRecordListResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    private void onSuccesGetLogBookMsg(String respoeseStr) throws JsonSyntaxException {


        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetLogBookMessageResponseObject obj = new Gson().fromJson(respoeseStr, GetLogBookMessageResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    private void onSuccesGetLogBookRecord(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetLogBookRecordResponseObject obj = new Gson().fromJson(respoeseStr, GetLogBookRecordResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    private void onSuccesSearchLogBookContent(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetSearchRecordResponseObject obj = new Gson().fromJson(respoeseStr, GetSearchRecordResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    private void onSuccesSearchLogBook(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetSearchLogBookResponseObject obj = new Gson().fromJson(respoeseStr, GetSearchLogBookResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    /**
     * Heartbeat replies are parsed into GetHeartResponseObject; their bodies are kept out of the
     * info log in onSuccess.
     */
    private void onSuccesNewHeartBeat(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetHeartResponseObject obj = new Gson().fromJson(respoeseStr, GetHeartResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    private void onSuccesGetVMMessage(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetMessageListesponseObject obj = new Gson().fromJson(respoeseStr, GetMessageListesponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    /**
     * The inner text is not parsed; creating a task reports only success.
     */
    private void onSuccesAddTaskInfo(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        sendMessage(bundle, 1);
    }

    /**
     * Ongoing tasks are saved through TaskCacheService as list index 0, taken from this reply's
     * Data.
     */
    private void onSuccesGetGoingTask(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetGoingTaskListResponseObject obj = new Gson().fromJson(respoeseStr, GetGoingTaskListResponseObject.class);
        // With no user detail in Control, nothing is cached and no message is sent.
        if (Control.getControl().getmUserDeatilInfo() != null) {
            TaskCacheService mDB = TaskCacheService.getInstance(CCPApplication.getInstance());
            mDB.saveTaskListCache(Control.getControl().getmUserDeatilInfo().getUserId(), obj.getData(), 0);
            bundle.putSerializable("responseObject", obj);
            sendMessage(bundle, 1);
        }

    }

    /**
     * Finished tasks build up in cached list index 1. The reply's Data is appended to the cached
     * list, and the combined list is saved back and sent. Example: 20 cached tasks plus 10 in the
     * reply give 30 saved and sent; with an empty cache the reply's 10 are used as they are.
     */
    private void onSuccesGetFinishedTask(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetCompleteTaskListResponseObject obj = new Gson().fromJson(respoeseStr, GetCompleteTaskListResponseObject.class);
        if (Control.getControl().getmUserDeatilInfo() != null) {
            List<Task> taskLists = TaskCacheService.getInstance(mContext).getTaskListCache(Control.getControl().getmUserDeatilInfo().getUserId(), 1);
            if (taskLists != null && taskLists.size() > 0) {
                // When the cache is non-empty, Data must be a list: a null Data makes addAll
                // throw, and the reply ends as failure(0, "").
                taskLists.addAll(obj.getData());
            } else {
                taskLists = obj.getData();
            }
            obj.setData(taskLists);
            TaskCacheService.getInstance(mContext).saveTaskListCache(Control.getControl().getmUserDeatilInfo().getUserId(), taskLists, 1);
            bundle.putSerializable("responseObject", obj);
            sendMessage(bundle, 1);
        }


    }

    /**
     * Load-more pages are sent as received and do not touch the cache, unlike
     * onSuccesGetFinishedTask.
     */
    private void onSuccesGetFinishedTaskLoadmore(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetCompleteTaskListResponseObject obj = new Gson().fromJson(respoeseStr, GetCompleteTaskListResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    private void onSuccesGetSearchFinishedTask(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetCompleteTaskListResponseObject obj = new Gson().fromJson(respoeseStr, GetCompleteTaskListResponseObject.class);
        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    /**
     * Saves Data as the cached task detail for the current user before sending. It needs the user
     * detail in Control; otherwise it throws and ends as failure(0, "").
     */
    private void onSuccesGetTaskDetail(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetTaskDetailResponseObject obj = new Gson().fromJson(respoeseStr, GetTaskDetailResponseObject.class);
        TaskCacheService mDB = TaskCacheService.getInstance(mContext);
        mDB.saveTaskDetailCache(Control.getControl().getmUserDeatilInfo().getUserId(), obj.getData());
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    private void onSuccesQuerySubForms(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        QuerySubFormsResponseObject obj = new Gson().fromJson(respoeseStr, QuerySubFormsResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);


    }

    private void onSuccesQuerySubFormContent(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        QuerySubFormsContentResponseObject obj = new Gson().fromJson(respoeseStr, QuerySubFormsContentResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);

    }

    /**
     * Domain lists for data reports use the typed wrapper with DomainObjectDataReport elements.
     */
    private void onSuccesQueryDomainLists(String json) throws JsonSyntaxException {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        Type type = new TypeToken<ApiResultResponseObject<List<DomainObjectDataReport>>>() {
        }.getType();
        ApiResultResponseObject result = new Gson().fromJson(json, type);
        bundle.putSerializable("responseObject", result);

        sendMessage(bundle, 1);
    }

    private void onSuccesQuerySubFormData(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        QuerySubFormDataResponseObject obj = new Gson().fromJson(respoeseStr, QuerySubFormDataResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    private void onSuccesGetIMGroupId(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetIMGroupIdResponseObject obj = new Gson().fromJson(respoeseStr, GetIMGroupIdResponseObject.class);

        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    private void onSuccesGetIMGroupMember(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetIMGroupMemberResponseObject obj = new Gson().fromJson(respoeseStr, GetIMGroupMemberResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccesGetTaskCommentDetail(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetTaskCommentDetailResponseObject obj = new Gson().fromJson(respoeseStr, GetTaskCommentDetailResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    private void onSuccesGetStoreSignIn(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetStoreSignInResponseObject obj = new Gson().fromJson(respoeseStr, GetStoreSignInResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);


    }

    private void onSuccesGetSignInLastDate(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetSignDateResponseObject obj = new Gson().fromJson(respoeseStr, GetSignDateResponseObject.class);

        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    private void onSuccesGetIssueTask(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetIssueTaskResponseObject obj = new Gson().fromJson(respoeseStr, GetIssueTaskResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    private void onSuccesGetVMGiudeList(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        GetMGuideListResponseObject obj = new Gson().fromJson(respoeseStr, GetMGuideListResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);

    }

    private void onSuccessGetDocumentVerifyStatus(String json) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        GetReportStatusResponseObject obj = new Gson().fromJson(json, GetReportStatusResponseObject.class);
        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    /**
     * VerifyDocument and GetDocUrlById below share the wrapper typed with VerifyDocumentInfo.
     */
    private void onSuccessVerifyDocument(String json) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Type type = new TypeToken<ApiResultResponseObject<VerifyDocumentInfo>>() {
        }.getType();
        ApiResultResponseObject result = new Gson().fromJson(json, type);
        bundle.putSerializable("responseObject", result);

        sendMessage(bundle, 1);

    }

    private void onSuccessGetDocUrlById(String json) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        Type type = new TypeToken<ApiResultResponseObject<VerifyDocumentInfo>>() {
        }.getType();
        ApiResultResponseObject result = new Gson().fromJson(json, type);
        bundle.putSerializable("responseObject", result);
        sendMessage(bundle, 1);
    }

    private void onSuccesGetTopicList(String json) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Type type = new TypeToken<ApiResultResponseObject<List<Topic>>>() {
        }.getType();
        ApiResultResponseObject result = new Gson().fromJson(json, type);
        bundle.putSerializable("responseObject", result);

        sendMessage(bundle, 1);

    }

    private void onSuccesGetProjectInfo(String json) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Type type = new TypeToken<ApiResultResponseObject<Project>>() {
        }.getType();
        ApiResultResponseObject result = new Gson().fromJson(json, type);
        bundle.putSerializable("responseObject", result);

        sendMessage(bundle, 1);

    }

    private void onSuccesGetVisualDisplayAndStoreById(String json) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Type type = new TypeToken<ApiResultResponseObject<VisualDisplayDeatilAndFollowStore>>() {
        }.getType();
        ApiResultResponseObject result = new Gson().fromJson(json, type);
        bundle.putSerializable("responseObject", result);

        sendMessage(bundle, 1);

    }

    /**
     * The logo URL, width and height in Control are updated only when Data is present. result
     * itself is dereferenced first, so an empty inner text throws and ends as failure(0, "").
     */
    private void onSuccesGetLogoImage(String json) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Type type = new TypeToken<ApiResultResponseObject<LogoImageModel>>() {
        }.getType();
        ApiResultResponseObject result = new Gson().fromJson(json, type);

        if (result.getData() != null) {
            Control.getControl().setUrl(((LogoImageModel) result.getData()).getImageUrl());
            Control.getControl().setmIntWidth(((LogoImageModel) result.getData()).getLogoWidth());
            Control.getControl().setmIntHeight(((LogoImageModel) result.getData()).getLogoHeight());
            // With a context and the login-protection preference on, changeOfflineLoginData is
            // called with true. Without a context this step is skipped rather than failing.
            if (mContext != null) {
                boolean mLoginProtection = SharedPreferencesUtil
                        .getLoginProtection(mContext, SharedPreferencesUtil.sLoginProtection);
                if (mLoginProtection) {
                    SharedPreferencesUtil.changeOfflineLoginData(mContext, true);
                }
            }
        }
        bundle.putSerializable("responseObject", result);

        sendMessage(bundle, 1);

    }

    /**
     * CheckUser and CheckDomainByUserMntBitMap below parse into the same CheckUserResponseObject.
     */
    private void onSuccesCheckUser(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        CheckUserResponseObject obj = new Gson().fromJson(respoeseStr, CheckUserResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccesCheckDomainByUserMntBitMap(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        CheckUserResponseObject obj = new Gson().fromJson(respoeseStr, CheckUserResponseObject.class);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);

    }

    private void onSuccesGetDocumentTemplate(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);

        Type type = new TypeToken<ApiResultResponseObject<List<SimpleTemplate>>>() {
        }.getType();

        ApiResultResponseObject obj = new Gson().fromJson(respoeseStr, type);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccesGetVMRemind(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Type type = new TypeToken<ApiResultResponseObject<List<VMRemindUser>>>() {
        }.getType();
        ApiResultResponseObject obj = new Gson().fromJson(respoeseStr, type);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);

    }

    /**
     * KPI store types here and brands below use the ApiResultResponseObject wrapper with list
     * elements.
     */
    private void onSuccesKpiGetStoreTypeList(String respoeseStr) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Type type = new TypeToken<ApiResultResponseObject<List<KpiStoreType>>>() {
        }.getType();
        ApiResultResponseObject obj = new Gson().fromJson(respoeseStr, type);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccesKpiGetBrandList(String respoeseStr) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Type type = new TypeToken<ApiResultResponseObject<List<KpiBrand>>>() {
        }.getType();
        ApiResultResponseObject obj = new Gson().fromJson(respoeseStr, type);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccesGetLogBookTemplateList(String respoeseStr) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Type type = new TypeToken<ApiResultResponseObject<List<DailyLogTemplateBean>>>() {
        }.getType();
        ApiResultResponseObject obj = new Gson().fromJson(respoeseStr, type);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    /**
     * From here on several handlers use JsonValueResult as the wrapper instead of
     * ApiResultResponseObject, so callers must cast responseObject to the wrapper their handler
     * uses.
     */
    private void onSuccesGetLogBookTemplateDetail(String respoeseStr) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Type type = new TypeToken<JsonValueResult<DailyLogTemplateDetail>>() {
        }.getType();
        JsonValueResult obj = new Gson().fromJson(respoeseStr, type);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccesGetUserFormByTimeLineId(String respoeseStr) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Type type = new TypeToken<JsonValueResult<TableUserDetail>>() {
        }.getType();
        JsonValueResult obj = new Gson().fromJson(respoeseStr, type);

        bundle.putSerializable("responseObject", obj);
        sendMessage(bundle, 1);
    }

    private void onSuccesCheckPostLogBookContent(String respoeseStr) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Type type = new TypeToken<JsonValueResult<DailyLogCheckBean>>() {
        }.getType();
        JsonValueResult obj = new Gson().fromJson(respoeseStr, type);

        bundle.putSerializable("responseObject", obj);

        sendMessage(bundle, 1);
    }

    private void onSuccessGetCourseDetail(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Type type = new TypeToken<JsonValueResult<Course>>() {
        }.getType();
        JsonValueResult result = new Gson().fromJson(respoeseStr, type);
        bundle.putSerializable("responseObject", result);
        sendMessage(bundle, 1);

    }

    /**
     * DeleteDraft and StartSupplement ignore the inner text and report only success.
     */
    private void onSuccessDeleteDraft(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        sendMessage(bundle, 1);

    }

    private void onSuccessGetTimeLine(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Type type = new TypeToken<JsonValueResult<LogBookRecord>>() {
        }.getType();
        JsonValueResult result = new Gson().fromJson(respoeseStr, type);
        bundle.putSerializable("responseObject", result);
        sendMessage(bundle, 1);


    }

    private void onSuccessCheckSupplement(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Type type = new TypeToken<JsonValueResult<CheckSupplementBean>>() {
        }.getType();
        JsonValueResult result = new Gson().fromJson(respoeseStr, type);
        bundle.putSerializable("responseObject", result);
        sendMessage(bundle, 1);


    }

    private void onSuccessStartSupplement(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        sendMessage(bundle, 1);
    }

    /**
     * The payload is a JsonValueResult whose type argument is Boolean, so Gson reads its value as
     * a Boolean rather than a generic object.
     */
    private void onSuccessCheckTimeLine(String respoeseStr) throws JsonSyntaxException {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        Type type = new TypeToken<JsonValueResult<Boolean>>() {
        }.getType();
        JsonValueResult result = new Gson().fromJson(respoeseStr, type);
        bundle.putSerializable("responseObject", result);
        sendMessage(bundle, 1);
    }

}
