/*
 * Sends one dashboard query per call. setRequestFiled packs its arguments into a new
 * DashboardRequest and stores it, with the caller's RequestDate listener, in static fields. It
 * then picks one of nine request methods by modelData. Each request method builds the service
 * through RPlusHttpUtils, enqueues the matching Retrofit call with the stored request, and routes
 * the outcome to the listener it copied when sending. Success goes to the RequestDate method named
 * for that model, and every failure goes to the shared requestFail. Only setRequestFiled can start
 * a request, since the request methods are private, so both static fields are set before any
 * request method reads them.
 */
package com.syrevel.rutils;

import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.rutils.bean.BVReportAVGMsg;
import com.syrevel.rutils.bean.BVTemplateAnalysis;
import com.syrevel.rutils.bean.DashboardRequest;
import com.syrevel.rutils.bean.ShopComplete;
import com.syrevel.rutils.bean.StaffRank;
import com.syrevel.rutils.bean.StoreRank;
import com.syrevel.rutils.bean.TaskComplete;
import com.syrevel.rutils.bean.TissueContrast;
import com.syrevel.rutils.bean.Trend;
import com.syrevel.rutils.bean.TypicalQuestionnaire;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Package-private with only static members, so setRequestFiled can be called only from within
 * com.syrevel.rutils.
 */
class DashboardRequestData {

    /**
     * Both fields are static and shared by every caller. Each call to setRequestFiled replaces
     * them, and each request method copies the listener as it sends, so a response goes to the
     * listener of its own call.
     */
    private static DashboardRequest dashboardRequest;
    private static RequestDate requestDate;
    /**
     * 设置查询参数
     *
     * @param modelData 0-BVReportAVGMsg；1-BVTemplateAnalysis; 2-TypicalQuestionnaireList; 3-ShopComplete;
     *                  4-TaskComplete; 5-TissueContrast; 6-StoreRank; 7-StaffRank; 8-Trend;
     * @param viewType  0、1、2 分别对应 BVType "-1"、"0"、"1"
     */
    static void setRequestFiled(String[] templateIds, int dateType, int year, int dateCount, String startDate,
                                String endDate, String[] domianNos, String[] roleIds, String pointMin,
                                String pointMax, RequestDate obj, final int modelData, int viewType) {
        // The listener must be stored before the switch below, because the request methods copy
        // it for their callbacks.
        requestDate = obj;
        // A fresh object is built on every call rather than the old one being reset. A request
        // already enqueued therefore keeps the parameters it was sent with, even after a later
        // call replaces the field.
        dashboardRequest = new DashboardRequest();
        dashboardRequest.setTemplateIds(templateIds);
        dashboardRequest.setDateType(dateType);
        dashboardRequest.setYear(year);
        dashboardRequest.setDateCount(dateCount);
        dashboardRequest.setStartDate(startDate);
        dashboardRequest.setEndDate(endDate);
        dashboardRequest.setDomianNos(domianNos);
        dashboardRequest.setRoleIds(roleIds);
        dashboardRequest.setPointMin(pointMin);
        dashboardRequest.setPointMax(pointMax);
        // Any viewType other than 0, 1 or 2 skips all three branches, and setBVType is never
        // called on this request. For example, viewType 1 sends BVType "0".
        if (viewType == 0)
            dashboardRequest.setBVType("-1");
        else if (viewType == 1)
            dashboardRequest.setBVType("0");
        else if (viewType == 2)
            dashboardRequest.setBVType("1");

        // A modelData outside 0 to 8 matches no case, so nothing is sent, although both static
        // fields have still been replaced. For example, modelData 6 with viewType 2 sends the
        // store ranking query with BVType "1" and answers through requestStoreRankSuccess or
        // requestFail.
        switch (modelData) {
            case 0:
                requestBVReportAVGMsg();
                break;
            case 1:
                requestBVTemplateAnalysis();
                break;
            case 2:
                requestTypicalQuestionnaireList();
                break;
            case 3:
                requestShopComplete();
                break;
            case 4:
                requestTaskComplete();
                break;
            case 5:
                requestTissueContrast();
                break;
            case 6:
                requestStoreRank();
                break;
            case 7:
                requestStaffRank();
                break;
            case 8:
                requestTrend();
                break;
        }
    }

    /**
     * All nine request methods follow this shape; only the service method, the response type and
     * the RequestDate success method change.
     */
    private static void requestBVReportAVGMsg() {
        // The local has the same name as the static field, so inside the anonymous callback
        // requestDate means this final copy. Without it the callback would read whichever listener
        // is current when the response arrives.
        final RequestDate requestDate = DashboardRequestData.requestDate;
        // enqueue runs the call asynchronously and returns at once, so setRequestFiled returns
        // before any listener method runs. dashboardRequest is read here, at send time.
        RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class)
                .getBVReportAVGMsg(dashboardRequest)
                .enqueue(new RPlusCallBack<BVReportAVGMsg>() {
                    @Override
                    public void onResponse(Call<BVReportAVGMsg> call, Response<BVReportAVGMsg> response) {
                        // The base callback runs first, then the listener. Retrofit calls
                        // onResponse for every HTTP response, error status codes included, so the
                        // success method also receives those and must check the response itself.
                        super.onResponse(call, response);
                        requestDate.requestBVReportAVGMsgSuccess(call, response);
                    }

                    @Override
                    public void onFailure(Call<BVReportAVGMsg> call, Throwable t) {
                        super.onFailure(call, t);
                        // onFailure covers network errors and errors building the request or
                        // processing the response. All nine methods report through the same
                        // requestFail, which receives only the Throwable, so its arguments alone
                        // do not say which model failed.
                        requestDate.requestFail(t);
                    }
                });
    }

    private static void requestBVTemplateAnalysis() {
        final RequestDate requestDate = DashboardRequestData.requestDate;
        RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class)
                .getBVTemplateAnalysis(dashboardRequest)
                .enqueue(new RPlusCallBack<List<BVTemplateAnalysis>>() {
                    @Override
                    public void onResponse(Call<List<BVTemplateAnalysis>> call, Response<List<BVTemplateAnalysis>> response) {
                        super.onResponse(call, response);
                        requestDate.requestBVTemplateAnalysisSuccess(call, response);
                    }

                    @Override
                    public void onFailure(Call<List<BVTemplateAnalysis>> call, Throwable t) {
                        super.onFailure(call, t);
                        requestDate.requestFail(t);
                    }
                });
    }

    private static void requestTypicalQuestionnaireList() {
        final RequestDate requestDate = DashboardRequestData.requestDate;
        RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class)
                .getTypicalQuestionnaireList(dashboardRequest)
                .enqueue(new RPlusCallBack<List<TypicalQuestionnaire>>() {
                    @Override
                    public void onResponse(Call<List<TypicalQuestionnaire>> call, Response<List<TypicalQuestionnaire>> response) {
                        super.onResponse(call, response);
                        requestDate.requestTypicalQuestionnaireListSuccess(call, response);
                    }

                    @Override
                    public void onFailure(Call<List<TypicalQuestionnaire>> call, Throwable t) {
                        super.onFailure(call, t);
                        requestDate.requestFail(t);
                    }
                });
    }

    private static void requestShopComplete() {
        final RequestDate requestDate = DashboardRequestData.requestDate;
        RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class)
                .getShopComplete(dashboardRequest)
                .enqueue(new RPlusCallBack<ShopComplete>() {
                    @Override
                    public void onResponse(Call<ShopComplete> call, Response<ShopComplete> response) {
                        super.onResponse(call, response);
                        requestDate.requestShopCompleteSuccess(call, response);
                    }

                    @Override
                    public void onFailure(Call<ShopComplete> call, Throwable t) {
                        super.onFailure(call, t);
                        requestDate.requestFail(t);
                    }
                });
    }

    private static void requestTaskComplete() {
        final RequestDate requestDate = DashboardRequestData.requestDate;
        RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class)
                .getTaskComplete(dashboardRequest)
                .enqueue(new RPlusCallBack<TaskComplete>() {
                    @Override
                    public void onResponse(Call<TaskComplete> call, Response<TaskComplete> response) {
                        super.onResponse(call, response);
                        requestDate.requestTaskCompleteSuccess(call, response);
                    }

                    @Override
                    public void onFailure(Call<TaskComplete> call, Throwable t) {
                        super.onFailure(call, t);
                        requestDate.requestFail(t);
                    }
                });
    }

    private static void requestTissueContrast() {
        final RequestDate requestDate = DashboardRequestData.requestDate;
        RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class)
                .getTissueContrast(dashboardRequest)
                .enqueue(new RPlusCallBack<List<TissueContrast>>() {
                    @Override
                    public void onResponse(Call<List<TissueContrast>> call, Response<List<TissueContrast>> response) {
                        super.onResponse(call, response);
                        requestDate.requestTissueContrastSuccess(call, response);
                    }

                    @Override
                    public void onFailure(Call<List<TissueContrast>> call, Throwable t) {
                        super.onFailure(call, t);
                        requestDate.requestFail(t);
                    }
                });
    }

    private static void requestStoreRank() {
        final RequestDate requestDate = DashboardRequestData.requestDate;
        RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class)
                .getStoreRank(dashboardRequest)
                .enqueue(new RPlusCallBack<List<StoreRank>>() {
                    @Override
                    public void onResponse(Call<List<StoreRank>> call, Response<List<StoreRank>> response) {
                        super.onResponse(call, response);
                        requestDate.requestStoreRankSuccess(call, response);
                    }

                    @Override
                    public void onFailure(Call<List<StoreRank>> call, Throwable t) {
                        super.onFailure(call, t);
                        requestDate.requestFail(t);
                    }
                });
    }

    private static void requestStaffRank() {
        final RequestDate requestDate = DashboardRequestData.requestDate;
        RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class)
                .getStaffRank(dashboardRequest)
                .enqueue(new RPlusCallBack<List<StaffRank>>() {
                    @Override
                    public void onResponse(Call<List<StaffRank>> call, Response<List<StaffRank>> response) {
                        super.onResponse(call, response);
                        requestDate.requestStaffRankSuccess(call, response);
                    }

                    @Override
                    public void onFailure(Call<List<StaffRank>> call, Throwable t) {
                        super.onFailure(call, t);
                        requestDate.requestFail(t);
                    }
                });
    }

    private static void requestTrend() {
        final RequestDate requestDate = DashboardRequestData.requestDate;
        RPlusHttpUtils.getInstance()
                .createPortFrom(RPlusApiService.class)
                .getTrend(dashboardRequest)
                .enqueue(new RPlusCallBack<List<Trend>>() {
                    @Override
                    public void onResponse(Call<List<Trend>> call, Response<List<Trend>> response) {
                        super.onResponse(call, response);
                        requestDate.requestTrendSuccess(call, response);
                    }

                    @Override
                    public void onFailure(Call<List<Trend>> call, Throwable t) {
                        super.onFailure(call, t);
                        requestDate.requestFail(t);
                    }
                });
    }

    /**
     * Listener passed to setRequestFiled. Each call to setRequestFiled leads to at most one of
     * these methods, chosen by modelData and by whether Retrofit reports a response or a failure.
     */
    public interface RequestDate {
        void requestFail(Throwable t);

        /**
         * Success methods receive the raw Call and Response, so reading the body, status and
         * headers is left to the listener. Their order matches modelData 0 to 8.
         */
        void requestBVReportAVGMsgSuccess(Call<BVReportAVGMsg> call, Response<BVReportAVGMsg> response);

        void requestBVTemplateAnalysisSuccess(Call<List<BVTemplateAnalysis>> call, Response<List<BVTemplateAnalysis>> response);

        void requestTypicalQuestionnaireListSuccess(Call<List<TypicalQuestionnaire>> call, Response<List<TypicalQuestionnaire>> response);

        void requestShopCompleteSuccess(Call<ShopComplete> call, Response<ShopComplete> response);

        void requestTaskCompleteSuccess(Call<TaskComplete> call, Response<TaskComplete> response);

        void requestTissueContrastSuccess(Call<List<TissueContrast>> call, Response<List<TissueContrast>> response);

        void requestStoreRankSuccess(Call<List<StoreRank>> call, Response<List<StoreRank>> response);

        void requestStaffRankSuccess(Call<List<StaffRank>> call, Response<List<StaffRank>> response);

        void requestTrendSuccess(Call<List<Trend>> call, Response<List<Trend>> response);
    }
}
