/*
 * Builds the task requests and submits each one to an endpoint under the task path, with the
 * caller's Handler receiving the reply. Each method puts its arguments into a "Data" map, a list
 * or an object, and adds the session "Token" read from Control at call time. The methods keep no
 * fields and share no state, so they can be called in any order. Enum arguments are sent as their
 * integer values.
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Handler;

import com.syrevel.bo.entitys.bvisiting.TaskInfoData;
import com.syrevel.bo.enums.TASKTYPE;
import com.syrevel.net.CustomerAsyncHttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskService {
    /**
     * The whole list is sent as Data to the endpoint "OldAddTaskInfo", under the same request
     * name.
     */
    public void addTaskInfo(final Context context, final Handler handler, final List<TaskInfoData> taskInfoDatas){
        String url = Common.SERVER_PORT_OWNER + Common.TASK_URL + "OldAddTaskInfo";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        params.put("Data",taskInfoDatas);
        params.put("Token", Control.getControl().getToken());

        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "OldAddTaskInfo", handler);
    }

    /**
     * color and taskUser are boxed Integers and may be null, in which case null entries are put
     * into Data. taskType must be non-null, because its integer value is read. isFinish is sent as
     * a boolean.
     */
    public void getTasklist(Context context, Handler handler,boolean isFinish,Integer color,TASKTYPE taskType,Integer taskUser,String keywords){
        String url = Common.SERVER_PORT_OWNER + Common.TASK_URL + "GetTaskList";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> data = new HashMap<>();
        data.put("IsFinish",isFinish);
        data.put("Color",color);
        data.put("Type",taskType.getnInt());
        data.put("TaskUser",taskUser);
        data.put("KeyWords",keywords);
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());
        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetTaskList", handler);
    }

    public void getIssueById(Context context, Handler handler, String issueId){
        String url = Common.SERVER_PORT_OWNER + Common.TASK_URL + "GetIssueById";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> data = new HashMap<>();
        // Data holds only the issue id under "IssueId".
        data.put("IssueId",issueId);
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());
        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetIssueById", handler);
    }

    /**
     * Sends whatever taskStatus the caller passes, not a fixed finished value, to the
     * UpdateTaskStatus endpoint.
     */
    public void finishTask(final Context context, final Handler handler,String taskId,int taskStatus){
        String url = Common.SERVER_PORT_OWNER + Common.TASK_URL + "UpdateTaskStatus";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> data = new HashMap<>();
        data.put("TaskId",taskId);
        data.put("TaskStatus",taskStatus);
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());
        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "UpdateTaskStatus", handler);
    }

    public void deleteTask(final Context context, final Handler handler,String taskId){
        String url = Common.SERVER_PORT_OWNER + Common.TASK_URL + "DeleteTask";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> data = new HashMap<>();
        // Data holds only the task id; no confirmation step happens here.
        data.put("TaskId",taskId);
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());
        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "DeleteTask", handler);
    }

    /**
     * Sends the task id together with receiveId under "ReceiveId" to the "AssignTask" endpoint.
     */
    public void forwardTask(final Context context, final Handler handler,String taskId,String receiveId){
        String url = Common.SERVER_PORT_OWNER + Common.TASK_URL + "AssignTask";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> data = new HashMap<>();
        data.put("TaskId",taskId);
        data.put("ReceiveId",receiveId);
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());
        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "AssignTask", handler);
    }

    /**
     * deadline is sent as the caller's string without any parsing. isAllDay and color go as a
     * boolean and an int, and title and desc go under "Title" and "Desc".
     */
    public void editTask(final Context context, final Handler handler,String taskInfoId,String deadline,boolean isAllDay,int color,String title,String desc){
        String url = Common.SERVER_PORT_OWNER + Common.TASK_URL + "EditTask";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> data = new HashMap<>();
        data.put("TaskInfoId",taskInfoId);
        data.put("Deadline",deadline);
        data.put("IsAllDay",isAllDay);
        data.put("Color",color);
        data.put("Title",title);
        data.put("Desc",desc);
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());
        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "EditTask", handler);
    }

    public void getNewTaskFlag(final Context context, final Handler handler){
        String url = Common.SERVER_PORT_OWNER + Common.TASK_URL + "GetNewTaskFlag";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        // Data is an empty map, so the request carries only the token.
        Map<String,Object> data = new HashMap<>();
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());
        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "GetNewTaskFlag", handler);
    }

    /**
     * Marks one task as read by sending its id under "TaskId".
     */
    public void setTaskRead(final Context context, final Handler handler, String taskId){
        String url = Common.SERVER_PORT_OWNER + Common.TASK_URL + "SetTaskRead";
        //初始化params
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> data = new HashMap<>();
        data.put("TaskId",taskId);
        params.put("Data",data);
        params.put("Token", Control.getControl().getToken());
        //通过网络请求服务端
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, "SetTaskRead", handler);
    }
}
