/*
 * Sends a store location correction for approval and, once the server accepts it, records the
 * corrected GPS on the ongoing visit. submitCorrection builds the request from the store's first
 * coordinate, shows a progress dialog and enqueues a Retrofit call. On HTTP 200 it clears the
 * per-domain checklist store id, writes the updated visit as a "pendingTask" unfinished report and
 * reports status 0. A non-200 reply reports 1, and a network failure reports 2. hintCorrection is
 * the entry point that offers the user the correction screen.
 */
package com.syrevel.retailplus.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.widget.HintDialog;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBUnFinishReportService;
import com.syrevel.bo.entitys.Coordinate;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.module.http.BaseResult;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CorrectionUtil {

    /**
     * Receives the outcome of submitCorrection: 0 after the server accepted and the visit was
     * saved locally, 1 for a non-200 HTTP reply, 2 when the request itself failed.
     */
    public interface Callback{
        void callback(int status);
    }

    /**
     * Asks whether to correct the store location; confirming opens CorrectionStoreActivity with
     * json passed through unchanged, and cancelling does nothing.
     */
    public void hintCorrection(Activity activity, String json){
        new HintDialog(activity, R.style.customer_dialog, activity.getResources().getString(R.string.str_dialog_title),
                activity.getResources().getString(R.string.checklist_out_of_store),
                activity.getResources().getString(R.string.cancle),
                activity.getResources().getString(R.string.checklist_correction),
                false,
                false
                , new HintDialog.CallBackClickListener() {
            @Override
            public void setSureClickListener(String text) {
                CorrectionStoreActivity.start(activity,json);
            }

            @Override
            public void setCancelClickListener() {

            }
        }).show();
    }


    public void submitCorrection(final Activity activity,final StoreDetailInfo
            storeDetailInfo,final BVisitData bVisitData, List<CorrectionBean.FileBean> fileBeans, String reason, final Callback callback){

        CorrectionBean correctionBean = new CorrectionBean();
        CorrectionBean.GPSInfoBean gpsInfoBean = new CorrectionBean.GPSInfoBean();
        // Only the first coordinate is used, so getCoordinates() must hold at least one entry; an
        // empty array throws ArrayIndexOutOfBoundsException before any dialog is shown.
        Coordinate coordinates = storeDetailInfo.getCoordinates()[0];
        gpsInfoBean.setGPSAddress(storeDetailInfo.getGPSAddress());
        gpsInfoBean.setGPSSorce(coordinates.getGPSSorce());
        gpsInfoBean.setLatitude(coordinates.getLatitude());
        gpsInfoBean.setLongitude(coordinates.getLongitude());
        correctionBean.setGPSInfo(gpsInfoBean);
        // The store id is taken from the coordinate, not from storeDetailInfo.
        correctionBean.setStoreId(coordinates.getStoreId());
        correctionBean.setFiles(fileBeans);
        correctionBean.setReason(reason);

        // The dialog is closed in both onResponse and onFailure, so every outcome dismisses it.
        final ProgressDialog mProgress = BaseHelper.showProgress(activity, null, "", false, true);
        RPlusApiService rPlusApiService = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Common.STORE_API_URL);
        Call<BaseResult<String>> call = rPlusApiService.submitStoreCorrection(correctionBean);
        call.enqueue(new RPlusCallBack<BaseResult<String>>() {
            @Override
            public void onResponse(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                super.onResponse(call, response);
                BaseHelper.closeProgress(mProgress);
                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // is reported as status 1.
                if(response.code()==HttpURLConnection.HTTP_OK){

                    String domainNo = Control.getControl().getmUserDeatilInfo().getDomainNo();
                    // The preferences file name carries the domain number, so clearing
                    // checkListStoreId affects only the current domain's file.
                    SharedPreferences checklistSharedPreferences = activity.getSharedPreferences("check_list_store" + domainNo, Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = checklistSharedPreferences.edit();
                    edit.putString("checkListStoreId", "");
                    edit.apply();

                    DBUnFinishReportService dbunFinishReportService = new DBUnFinishReportService(activity);
                    // The approval id is the response's data field, or null when the body is
                    // absent.
                    String data = response.body()!=null? response.body().getData():null;
                    // The same GPS values sent to the server are copied into the visit, and both
                    // the visit and its store GPS are flagged as changed, so the stored JSON
                    // reflects the correction.
                    bVisitData.getStoreGPS().setApprovalId(data);
                    bVisitData.getStoreGPS().setChangeGps(true);
                    bVisitData.getStoreGPS().setGPSAddress(storeDetailInfo.getGPSAddress());
                    bVisitData.getStoreGPS().setGPSSorce(coordinates.getGPSSorce());
                    bVisitData.getStoreGPS().setLatitude(coordinates.getLatitude());
                    bVisitData.getStoreGPS().setLongitude(coordinates.getLongitude());
                    bVisitData.setChangeGps(true);
                    // One pendingTask record per user and project store: an existing one is
                    // overwritten with the visit JSON and the current date, otherwise a new one is
                    // saved with the user's first name and rank.
                    if (dbunFinishReportService.queryUnFinishReport(Control.getControl().getmUserDeatilInfo().getUserId(),
                            bVisitData.getProjectStoreId(), "pendingTask") != null) {
                        dbunFinishReportService.update(bVisitData.getProjectStoreId(), "pendingTask", new Gson().toJson(bVisitData),
                                Tool.getSystemDate());
                    } else {
                        dbunFinishReportService.save(Control.getControl().getmUserDeatilInfo().getUserId(),
                                Control.getControl().getmUserDeatilInfo().getFirstName(),
                                bVisitData.getProjectStoreId(),
                                bVisitData.getStoreName(),
                                "pendingTask", new Gson().toJson(bVisitData),
                                Tool.getSystemDate(), Control.getControl().getmUserDeatilInfo().getRank());
                    }
                    // Reported only after the local record is written.
                    callback.callback(0);
                }else {
                    callback.callback(1);
                    // Status 1 is sent before the error body is read; reading it can throw
                    // IOException, which is only printed.
                    if(response.errorBody()!=null){
                        try {
                            ToastUtil.showShortToast(activity,response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                }
            }

            @Override
            public void onFailure(Call<BaseResult<String>> call, Throwable t) {
                super.onFailure(call, t);
                BaseHelper.closeProgress(mProgress);
                ToastUtil.showShortToast(activity,t.getMessage());
                // Network-level failures show the throwable's message and report status 2.
                callback.callback(2);

            }
        });
    }


}
