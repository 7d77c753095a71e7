/*
 * Holds the current replay selection in one process-wide instance: its id, camera id, date and
 * list of StoreCameraReplayModel.DataBean. It also queries a camera's replay list for one day.
 * getReplayMsg turns the date into start and end times in epoch milliseconds and enqueues the
 * request, so results arrive in the given Retrofit callback.
 */
package com.module.retail.longrange;

import android.os.Handler;

import com.zenvovio.rpsdk.utils.DateUtil;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusHttpUtils;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Callback;

public class ReplayUtils {

    /**
     * Created once when the class loads and returned by getInstance, so callers share its stored
     * fields.
     */
    public static ReplayUtils replayUtils = new ReplayUtils();

    private ReplayUtils() {

    }

    public static ReplayUtils getInstance() {
        return replayUtils;
    }

    private String  replayId;
    private String  cameraId;
    private String  dateYMD;
    private ArrayList<StoreCameraReplayModel.DataBean> data;

    public String getReplayId() {
        return replayId;
    }

    public void setReplayId(String replayId) {
        this.replayId = replayId;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getDateYMD() {
        return dateYMD;
    }

    public void setDateYMD(String dateYMD) {
        this.dateYMD = dateYMD;
    }

    public ArrayList<StoreCameraReplayModel.DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<StoreCameraReplayModel.DataBean> data) {
        this.data = data;
    }

    /**
     * 查询指定日期内摄像头的回放列表
     */
    static void getReplayMsg(String dateYMD, String cameraId, Callback<StoreCameraReplayModel> callback, Handler handler){
        // The day spans dateYMD + " 00:00:00" to dateYMD + " 23:59:59"; each bound is parsed to a
        // Date and sent as its millisecond count in decimal text.
        String startTime = dateYMD +" 00:00:00";
        String endTime = dateYMD +" 23:59:59";
        Date start = DateUtil.StringToDate(startTime, null);
        Date end = DateUtil.StringToDate(endTime, null);
        String startTimeStr = null;
        if(start!=null){
            startTimeStr = start.getTime()+"";
        }
        String endTimeStr = null;
        if(end!=null){
            endTimeStr = end.getTime()+"";
        }
        // If either time fails to parse, the method returns before touching the handler, and the
        // callback is never called.
        if(startTimeStr == null || endTimeStr == null){
            return;
        }
        if(handler!=null){
            // Message 0 goes to the handler before the request is queued.
            handler.sendEmptyMessage(0);
        }
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getYsVideoList(cameraId,startTimeStr, endTimeStr, 0)
                .enqueue(callback);
    }

}
