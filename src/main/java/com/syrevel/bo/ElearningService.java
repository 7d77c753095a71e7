/*
 * Sends e-learning requests for papers, questions, exam uploads, courses and learning and exam
 * records to the server through CustomerAsyncHttpClient. Each method joins
 * Common.SERVER_PORT_OWNER, Common.ELEARNING_URL and an action name into the URL. It wraps its
 * arguments under Data, with the token from Control under Token, and labels the submission with
 * the same action name. The reply is left to the caller's Handler, and no state is kept between
 * calls.
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Handler;

import com.syrevel.bo.entitys.elearning.RPELExam;
import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElearningService {
    public void getPaperList(Context context, Handler handler) {
        String action = Common.SERVER_PORT_OWNER + Common.ELEARNING_URL + "GetPaperList";
        Map<String, Object> curParam = new HashMap<String, Object>();
        // Calls without arguments still send an empty map as Data, so the body always carries a
        // Data object.
        curParam.put("Data", new HashMap<String, String>());
        String token = Control.getControl().getToken();
        curParam.put("Token", token);
        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "GetPaperList", handler);
    }

    public void getQuestionList(Context context, Handler handler, String paperId) {
        String action = Common.SERVER_PORT_OWNER + Common.ELEARNING_URL + "GetQuestionList";
        Map<String, Object> curParam = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        // The paper id is the only parameter; the questions arrive later through the handler.
        data.put("PaperId", paperId);
        curParam.put("Data", data);
        String token = Control.getControl().getToken();
        curParam.put("Token", token);
        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "GetQuestionList", handler);
    }

    public void uploadExam(Context context, Handler handler, List<RPELExam> data) {
        String action = Common.SERVER_PORT_OWNER + Common.ELEARNING_URL + "UploadExam";
        Map<String, Object> curParam = new HashMap<String, Object>();
        // The exam list is sent directly as Data, without a wrapping map.
        curParam.put("Data", data);
        String token = Control.getControl().getToken();
        curParam.put("Token", token);
        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "UploadExam", handler);
    }

    public void getCourseList(Context context, Handler handler) {
        String action = Common.SERVER_PORT_OWNER + Common.ELEARNING_URL + "GetCourseList";
        Map<String, Object> curParam = new HashMap<String, Object>();
        curParam.put("Data", new HashMap<String, String>());
        String token = Control.getControl().getToken();
        curParam.put("Token", token);
        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "GetCourseList", handler);
    }

    public void uploadLearnRecord(Context context, Handler handler, String courseId, String coursewareCode, String coursewareName, String courseTitle, String coursewareId) {
        String action = Common.SERVER_PORT_OWNER + Common.ELEARNING_URL + "UploadLearnRecord";
        Map<String, Object> curParam = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("CourseId", courseId);
        data.put("CoursewareCode", coursewareCode);
        data.put("CoursewareName", coursewareName);
        // The caller's courseTitle is sent under the key CourseName, while the courseware fields
        // keep their matching names.
        data.put("CourseName", courseTitle);
        data.put("CoursewareId", coursewareId);
        curParam.put("Data", data);
        String token = Control.getControl().getToken();
        curParam.put("Token", token);
        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "UploadLearnRecord", handler);
    }

    /**
     * 查询当前用户的学习历史记录
     * @param context
     * @param handler
     */
    public void getLearnRecordList(Context context, Handler handler) {
        String action = Common.SERVER_PORT_OWNER + Common.ELEARNING_URL + "GetLearnRecordList";
        Map<String, Object> curParam = new HashMap<String, Object>();
        // Like the paper and course lists, this sends an empty Data map; the server works out the
        // current user from the token alone.
        curParam.put("Data", new HashMap<String, String>());
        String token = Control.getControl().getToken();
        curParam.put("Token", token);
        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "GetLearnRecordList", handler);

    }
    /**
     * 查询当前用户的考试历史记录
     * @param context
     * @param handler
     */
    public void getExamRecordList(Context context, Handler handler) {
        String action = Common.SERVER_PORT_OWNER + Common.ELEARNING_URL + "GetExamRecordList";
        Map<String, Object> curParam = new HashMap<String, Object>();
        curParam.put("Data", new HashMap<String, String>());
        String token = Control.getControl().getToken();
        curParam.put("Token", token);
        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "GetExamRecordList", handler);

    }

    /**
     * 根据课程的courseId去请求课程详情
     * @param context
     * @param handler
     * @param courseId
     */
    public void getCourseDetail(Context context, Handler handler,String courseId) {
        // Course details come from the GetCourse action, which is also the label given to submit.
        String action = Common.SERVER_PORT_OWNER + Common.ELEARNING_URL + "GetCourse";
        Map<String, Object> curParam = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("CourseId", courseId);
        curParam.put("Data", data);
        String token = Control.getControl().getToken();
        curParam.put("Token", token);
        CustomerAsyncHttpClient.getInstance().submit(context, action, curParam, false, "GetCourse", handler);

    }
}
