/*
 * Sends performance-assessment requests and keeps a small local history of assessed people in
 * SQLite. The three network methods share one shape: the endpoint name is appended to the
 * assessment path, fields go under "Data" and the session token under "Token", and the reply goes
 * to the caller's Handler through CustomerAsyncHttpClient. The two database methods share the
 * appraisa table, scoped by the current user id from Control. addAppraisalUserDb replaces any row
 * with the same name and stores the object as Gson JSON with the current date, and
 * queryAppraisalUsersDb reads those rows back newest first.
 */
package com.syrevel.bo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;

import com.google.gson.Gson;
import com.syrevel.bo.entitys.performanceevaluation.AppraisalObject;
import com.syrevel.bo.entitys.performanceevaluation.SubmitData;
import com.syrevel.net.CustomerAsyncHttpClient;
import com.syrevel.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerformanceEvaluationService {


    /**
     * 获取绩效模板列表
     */
    public void getTemplate(Context context, Handler handler) {
        final String methodName = "GetPAssessmentTemplate";
        String url = Common.SERVER_PORT_OWNER + Common.PERFORMANCEEVALUATION_URL + methodName;

        // 2.1、请求参数map
        Map datamap = new HashMap();
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", datamap);
        params.put("Token", Control.getControl().getToken());

        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, methodName, handler);
    }

    /**
     * 获取指定模板详细内容
     *
     * @param templateId 模板ID
     */
    public void getTemplateDetail(Context context, Handler handler, String templateId) {
        final String methodName = "GetPAssessmentTemplateDetail";
        String url = Common.SERVER_PORT_OWNER + Common.PERFORMANCEEVALUATION_URL + methodName;

        // 2.1、请求参数map
        Map datamap = new HashMap();
        datamap.put("TemplateId", templateId);

        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", datamap);
        params.put("Token", Control.getControl().getToken());

        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, methodName, handler);
    }

    /**
     * 上传绩效评估信息
     */
    public void submitEV(Context context, Handler handler, SubmitData data) {
        final String methodName = "SubmitPAssessment";
        String url = Common.SERVER_PORT_OWNER + Common.PERFORMANCEEVALUATION_URL + methodName;


        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        // Data is the SubmitData object itself, not a map.
        params.put("Data", data);
        params.put("Token", Control.getControl().getToken());

        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, methodName, handler);
    }

    /**
     * 添加考核对象信息到本地数据库（同名记录先删除）
     */
    public void addAppraisalUserDb(Context context, AppraisalObject appraisalObject) {
        // A null context or object makes the call a silent no-op.
        if (context != null && appraisalObject != null) {
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // Deleting by name and user before inserting leaves one row per name for each
                // user. Re-adding a person therefore moves them to the newest date instead of
                // duplicating them.
                db.delete("appraisa", "name=? and userId = ?", new String[]{appraisalObject.getName(), Control.getControl().getmUserDeatilInfo().getUserId()});
                db.execSQL("insert into appraisa(userId,name,json,date) values(?,?,?,?)", new Object[]{Control.getControl().getmUserDeatilInfo().getUserId(), appraisalObject.getName(), new Gson().toJson(appraisalObject), Tool.getSystemDate()});
            } catch (SQLiteException e) {
                // A failed delete or insert is only logged, and the database is still closed
                // below.
                e.printStackTrace();
            }
            db.close();
        }
    }


    /**
     * 查询当前用户最近的考核对象（最多10条）
     */
    public List<AppraisalObject> queryAppraisalUsersDb(Context context) {

        List<AppraisalObject> list = new ArrayList<>();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Rows are ordered by the stored date value, descending, so the most recently added
            // come first.
            cursor = db.rawQuery("select * from appraisa where userId=? order by date desc", new String[]{Control.getControl().getmUserDeatilInfo().getUserId()});
            if (cursor != null)
                while (cursor.moveToNext() && list.size() < 10) {
                    String json = cursor.getString(cursor.getColumnIndex("json"));
                    if (json != null && !json.equals("")) {
                        list.add(new Gson().fromJson(json, AppraisalObject.class));
                    }
                }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any other failure, such as malformed JSON from Gson, stops reading and returns
            // whatever was collected so far.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        db.close();
        return list;
    }
}
