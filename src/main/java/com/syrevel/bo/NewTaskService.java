/*
 * Builds and sends task requests: creating, editing, reassigning, finishing, reminding, commenting
 * and querying tasks. Each method except addTaskImg builds a two-level map. The per-call fields go
 * under "Data" and the token from the Control singleton goes under "Token". The map is posted to
 * Common.SERVER_PORT_OWNER + Common.TASK_URL plus an action name through the shared
 * CustomerAsyncHttpClient, with a tag string and the caller's Handler. getGoingTaskList,
 * getCompleteTaskList and getTaskDetail can first post task data from TaskCacheService to the
 * Handler with what 4, keyed by the current user's id, before the network call. addTaskImg instead
 * sends a bean through a Retrofit call and posts what 1 on HTTP 200.
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syrevel.bo.entitys.NewVisual.ImageData;
import com.syrevel.bo.entitys.newtask.GetCompleteTaskListResponseObject;
import com.syrevel.bo.entitys.newtask.GetGoingTaskListResponseObject;
import com.syrevel.bo.entitys.newtask.GetTaskDetailResponseObject;
import com.syrevel.bo.entitys.newtask.Task;
import com.syrevel.bo.entitys.newtask.TaskCacheService;
import com.syrevel.bo.entitys.newtask.TaskIdData;
import com.syrevel.bo.entitys.newtask.TaskLink;
import com.syrevel.bo.entitys.newtask.TaskMedia;
import com.syrevel.bo.entitys.newtask.TaskUser;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.net.CustomerAsyncHttpClient;
import com.syrevel.retailplus.task.model.TaskImageUploadBean;
import com.syrevel.retailplus.taskgroup.bean.ImgUrlsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 新任务接口
 */
public class NewTaskService {

    //添加任务
    public void addTask(Context p_context, Handler p_handler, String ParentTaskId, String TaskTitle,
                        String Deadline, int Importance, TaskLink TaskLink, String Manager, TaskUser[] Actors,
                        TaskUser[] SpecialReminds,int EnumTaskType,String ModuleId,ImgUrlsBean[] ImgUrlsBeans,
                        String TaskTypeId,String TaskDesc,int NoticeBeforExpiryDays){
        // Delegates with DataSourceId set to null, so the "DataSourceId" key is still put into the
        // map, holding a null value (HashMap allows this).
        addTask(p_context,p_handler,ParentTaskId,TaskTitle,Deadline,Importance,TaskLink,Manager,Actors,
                SpecialReminds,EnumTaskType,ModuleId,null,ImgUrlsBeans,TaskTypeId,TaskDesc,
                NoticeBeforExpiryDays);

    }
    //添加任务
    public void addTask(Context p_context, Handler p_handler, String ParentTaskId, String TaskTitle,
                        String Deadline, int Importance, TaskLink TaskLink, String Manager, TaskUser[] Actors,
                        TaskUser[] SpecialReminds,int EnumTaskType,String ModuleId,String DataSourceId,
                        ImgUrlsBean[] ImgUrlsBeans,String TaskTypeId,String TaskDesc,int NoticeBeforExpiryDays){
        // The action name is appended straight to the base and task paths, so it must match the
        // server's action exactly, including case.
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "AddTaskInfo";
        // The outer map carries only "Data" and "Token"; every business field goes into the nested
        // childrenParams map, which becomes the value of "Data".
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        childrenParams.put("ParentTaskId", ParentTaskId);
        childrenParams.put("TaskTitle", TaskTitle);
        childrenParams.put("Deadline", Deadline);
        childrenParams.put("Importance", Importance);
        childrenParams.put("TaskLink", TaskLink);
        childrenParams.put("Manager", Manager);
        childrenParams.put("Actors", Actors);
        childrenParams.put("SpecialReminds",SpecialReminds);
        childrenParams.put("EnumTaskType",EnumTaskType);
        childrenParams.put("ModuleId",ModuleId);
        childrenParams.put("DataSourceId",DataSourceId);
        // The images array goes out under "ImagesUrls", not under the parameter's name; editTask
        // uses the same key.
        childrenParams.put("ImagesUrls",ImgUrlsBeans);
        childrenParams.put("TaskTypeId",TaskTypeId);
        childrenParams.put("TaskDesc",TaskDesc);
        childrenParams.put("NoticeBeforExpiryDays",NoticeBeforExpiryDays);
        params.put("Data", childrenParams);
        // The token is read from Control when the call is made, so a request built before the user
        // logs in or after logout carries whatever token Control holds then.
        params.put("Token", Control.getControl().getToken());
        // The tag here is "NewAddTaskInfo", not the endpoint name; every other request in this
        // class tags itself with its action name. Code matching on this tag must use this string.
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "NewAddTaskInfo", p_handler);

    }

    //删除任务
    public void deleteTask(Context p_context, Handler p_handler, String TaskId){
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "DelTask";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        childrenParams.put("TaskId", TaskId);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "DelTask", p_handler);

    }

    //获取进行中的任务
    public void getGoingTaskList(Context p_context, Handler p_handler,boolean isRefresh){
        // With isRefresh false, the cached list is sent to the handler first and the network
        // request still follows. The handler can therefore get two messages for one call.
        if (!isRefresh){
            // Category 0 is the one this method reads and clears; getCompleteTaskList uses 1 for
            // the same cache calls. The user id comes from Control, so user details must be loaded
            // before this call.
            List<Task> taskDatas = TaskCacheService.getInstance(p_context).getTaskListCache(
                    Control.getControl().getmUserDeatilInfo().getUserId(), 0);
            // A null or empty cache posts nothing, so on a cold start the handler only hears from
            // the network response.
            if (taskDatas != null && taskDatas.size() > 0) {
                Bundle b = new Bundle();
                b.putBoolean("isSuccess", true);
                GetGoingTaskListResponseObject getTaskListResponseObject = new GetGoingTaskListResponseObject();
                getTaskListResponseObject.setData(taskDatas);
                b.putSerializable("responseObject", getTaskListResponseObject);
                // obtainMessage takes a pooled Message that already targets p_handler, so
                // sendMessage queues it on that handler's thread.
                Message message = p_handler.obtainMessage();
                // what 4 marks a cache-sourced delivery. The handler can tell it from the later
                // network reply, and the same value is used by getCompleteTaskList and
                // getTaskDetail.
                message.what = 4;
                message.setData(b);
                p_handler.sendMessage(message);
            }
        }else {
            // A refresh deletes the user's category-0 cache before fetching, so nothing stale is
            // posted and the later response can repopulate it.
            TaskCacheService.getInstance(p_context).deleteFinishedTask(0,Control.getControl().getmUserDeatilInfo().getUserId());
        }

        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "GetGoingTask";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        // The "Data" map is sent empty; the server selects the tasks by the token alone.
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "GetGoingTask", p_handler);
    }

    //获取完成的任务
    public void getCompleteTaskList(Context p_context, Handler p_handler, boolean isNew, String LastDateTime){
        // The flag works the other way round from getGoingTaskList: true clears the category-1
        // cache, and false posts the cached list first.
        if (isNew){
            TaskCacheService.getInstance(p_context).deleteFinishedTask(1,Control.getControl().getmUserDeatilInfo().getUserId());
        }else {
            // Example: isNew false with 5 cached finished tasks. The handler gets a what-4 message
            // holding those 5 tasks, then the GetFinishedTask request is submitted with IsNew
            // false.
            List<Task> taskDatas = TaskCacheService.getInstance(p_context).getTaskListCache(
                    Control.getControl().getmUserDeatilInfo().getUserId(), 1);
            if (taskDatas != null && taskDatas.size() > 0) {
                Bundle b = new Bundle();
                b.putBoolean("isSuccess", true);
                GetCompleteTaskListResponseObject getCompleteTaskListResponseObject = new GetCompleteTaskListResponseObject();
                getCompleteTaskListResponseObject.setData(taskDatas);
                b.putSerializable("responseObject", getCompleteTaskListResponseObject);
                Message message = p_handler.obtainMessage();
                message.what = 4;
                message.setData(b);
                p_handler.sendMessage(message);
            }
        }

        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "GetFinishedTask";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        // IsNew and LastDateTime are passed through unchanged; LastDateTime may be null, and the
        // key is then sent with a null value.
        childrenParams.put("IsNew", isNew);
        childrenParams.put("LastDateTime", LastDateTime);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "GetFinishedTask", p_handler);
    }

    //获取任务详情
    public void getTaskDetail(Context p_context, Handler p_handler, String TaskId){
        // No flag bypasses the cache here: any cached detail for this user and task id is posted
        // first, then the server is always asked as well.
        Task taskData = TaskCacheService.getInstance(p_context).getTaskDetailCache(
                Control.getControl().getmUserDeatilInfo().getUserId(), TaskId);
        // Only a non-null cached Task is posted; a miss goes straight to the request below.
        if (taskData != null) {
            Bundle b = new Bundle();
            b.putBoolean("isSuccess", true);
            GetTaskDetailResponseObject getTaskDetailResponseObject = new GetTaskDetailResponseObject();
            getTaskDetailResponseObject.setData(taskData);
            b.putSerializable("responseObject", getTaskDetailResponseObject);
            Message message = p_handler.obtainMessage();
            message.what = 4;
            message.setData(b);
            p_handler.sendMessage(message);
        }

        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "GetTaskDetail";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        childrenParams.put("TaskId", TaskId);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "GetTaskDetail", p_handler);
    }

    //追加评论
    public void addTaskComment(Context p_context, Handler p_handler, String TaskId, String ReplyCommentId,
                               String Text, int ActionStatus,String VoiceId,TaskLink[] TaskLinks,String VoiceLen,
                               TaskMedia[] TaskMedias){
        // The comment can carry text, a voice clip, links and media at once. ReplyCommentId and
        // VoiceId are stored as given, even when null.
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "AddTaskComment";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        childrenParams.put("TaskId", TaskId);
        childrenParams.put("ReplyCommentId", ReplyCommentId);
        childrenParams.put("Text", Text);
        childrenParams.put("ActionStatus", ActionStatus);
        childrenParams.put("VoiceId", VoiceId);
        // The TaskLink array goes under the singular key "TaskLink", while the media array keeps
        // its plural name "TaskMedias".
        childrenParams.put("TaskLink", TaskLinks);
        // VoiceLen is a String here, not a number, and is forwarded without conversion.
        childrenParams.put("VoiceLen", VoiceLen);
        childrenParams.put("TaskMedias", TaskMedias);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "AddTaskComment", p_handler);
    }

    //上传任务图片（已有图片加新图片）
    public void addTaskImg(final Context p_context, final Handler p_handler, String TaskId, ImageData[] Images,
                           List<Task.TaskImgs> taskImgsBeans){
        // The upload bean lists the task's full image set, existing entries first and then new
        // ones. The list order sent is the order the server receives.
        TaskImageUploadBean taskImageUploadBean = new TaskImageUploadBean();
        taskImageUploadBean.setTaskId(TaskId);
        List<TaskImageUploadBean.ImgUrlsBean> urlsBeans= new ArrayList<>();
        // A null or empty existing list is skipped, so only the new images are sent.
        if (taskImgsBeans != null && taskImgsBeans.size() >0){
            for (Task.TaskImgs imgsBean : taskImgsBeans){
                TaskImageUploadBean.ImgUrlsBean imgUrlsBean = new TaskImageUploadBean.ImgUrlsBean();
                // Existing entries keep their IMGID and use the original-size URL, so the server
                // can tell kept images from the added ones.
                imgUrlsBean.setIMGID(imgsBean.getIMGID());
                imgUrlsBean.setImgUrl(imgsBean.getOriginalUrl());
                urlsBeans.add(imgUrlsBean);
            }
        }

        // Images must not be null, because the loop reads it directly. An empty array sends only
        // the existing images. New entries get an empty IMGID, unlike existing ones, and the
        // uploaded file's id (ImgData, as TaskLoadImageActivity fills it) for their address. For example,
        // 2 existing and 3 new images give 5 entries: the first 2 carry their IDs and the last 3
        // carry "".
        for (ImageData image : Images){
            TaskImageUploadBean.ImgUrlsBean imgUrlsBean = new TaskImageUploadBean.ImgUrlsBean();
            imgUrlsBean.setIMGID("");
            imgUrlsBean.setImgUrl(image.getImgData());
            urlsBeans.add(imgUrlsBean);
        }

        // The assembled list replaces the bean's image list in one step, after both loops have
        // run.
        taskImageUploadBean.setImgUrls(urlsBeans);
        // This call skips the shared async client and its Data/Token map: the bean is the whole
        // request body, and no token is added in this method.
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class)
                .taskImg(taskImageUploadBean)
                .enqueue(new RPlusCallBack<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The base callback handles the response first, before the status check
                        // below.
                        super.onResponse(call, response);
                        // Only status 200 posts a result; the response body is not read, and any
                        // other status sends nothing to p_handler.
                        if (response.code() == 200){
                            Bundle b = new Bundle();
                            b.putBoolean("isSuccess", true);
                            Message message = p_handler.obtainMessage();
                            // what 1 signals a finished upload. The Bundle carries only isSuccess
                            // and no response object, unlike the cache-sourced messages.
                            message.what = 1;
                            message.setData(b);
                            p_handler.sendMessage(message);
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A transport failure is left to the base callback only, so p_handler gets
                        // no message and a caller waiting for what 1 is not told.
                        super.onFailure(call, t);
                    }
                });

    }

    //编辑任务
    public void editTask(Context p_context, Handler p_handler, String TaskId, String TaskTitle,
                         String Deadline, int Importance, boolean IsLink ,ImgUrlsBean[] imgUrlsBeans,
                         String TaskTypeId,String TaskDesc,int NoticeBeforExpiryDays){
        // Editing leaves out the manager and actors; those change only through modifyTaskManager
        // and modifyTaskActor.
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "EditTask";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        childrenParams.put("TaskId", TaskId);
        childrenParams.put("TaskTitle", TaskTitle);
        childrenParams.put("Deadline", Deadline);
        childrenParams.put("Importance", Importance);
        // IsLink is forwarded as a plain boolean; no TaskLink object is sent on edit, unlike
        // addTask.
        childrenParams.put("IsLink", IsLink);
        childrenParams.put("ImagesUrls", imgUrlsBeans);
        childrenParams.put("TaskTypeId", TaskTypeId);
        childrenParams.put("TaskDesc", TaskDesc);
        // NoticeBeforExpiryDays is sent as given; no range check is made, so zero or a negative
        // value reaches the server unchanged.
        childrenParams.put("NoticeBeforExpiryDays", NoticeBeforExpiryDays);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "EditTask", p_handler);
    }

    //修改执行人
    public void modifyTaskActor(Context p_context, Handler p_handler, String TaskId, TaskUser[]
                                Actors){
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "ModifyTaskActor";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        childrenParams.put("TaskId", TaskId);
        // The whole TaskUser array goes under "Actors". It presumably replaces the current list
        // rather than adding to it.
        childrenParams.put("Actors", Actors);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "ModifyTaskActor", p_handler);
    }

    //修改管理员
    public void modifyTaskManager(Context p_context, Handler p_handler, String TaskId, String ManagerId){
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "ModifyTaskManager";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        childrenParams.put("TaskId", TaskId);
        // Only the manager's id string is sent, not a TaskUser object as addTask uses for actors.
        childrenParams.put("ManagerId", ManagerId);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "ModifyTaskManager", p_handler);
    }

    //完成/恢复任务
    public void finishOrRecoverTask(Context p_context, Handler p_handler, String TaskId, int TaskStatus){
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "UpdateTaskStatus";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        childrenParams.put("TaskId", TaskId);
        // TaskStatus is forwarded unchecked; finishing and recovering share this one action and
        // differ only by this value.
        childrenParams.put("TaskStatus", TaskStatus);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "UpdateTaskStatus", p_handler);
    }

    //删除评论
    public void deleteTaskComment(Context p_context, Handler p_handler, String CommentId){
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "DelTaskComment";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        // Only the comment id is sent; the task is not named.
        childrenParams.put("CommentId", CommentId);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "DelTaskComment", p_handler);
    }

    //退回任务
    public void returnTask(Context p_context, Handler p_handler, String TaskId){
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "ReturnTask";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        // Same single-field shape as deleteTask and actorReturnTask; only the action name tells
        // them apart.
        childrenParams.put("TaskId", TaskId);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "ReturnTask", p_handler);
    }

    //执行人完成/退回任务
    public void actorFinishedTask(Context p_context, Handler p_handler, String TaskId, int TaskStatus){
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "ActorFinishedTask";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        childrenParams.put("TaskId", TaskId);
        // Like finishOrRecoverTask, this sends a TaskId and TaskStatus pair but goes to
        // ActorFinishedTask, so the same status value can mean an actor's action here.
        childrenParams.put("TaskStatus", TaskStatus);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "ActorFinishedTask", p_handler);
    }

    //执行人拒绝任务
    public void actorReturnTask(Context p_context, Handler p_handler, String TaskId){
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "ActorReturnTask";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        // Only the task id is sent; the acting user is known to the server from the token.
        childrenParams.put("TaskId", TaskId);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "ActorReturnTask", p_handler);
    }

    //搜索完成的任务
    public void searchFinishedTask(Context p_context, Handler p_handler, String KeyWords){
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "SearchFinishedTask";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        // KeyWords is sent as one string; any splitting or trimming is left to the server.
        childrenParams.put("KeyWords", KeyWords);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "SearchFinishedTask", p_handler);
    }

    //任务提醒
    public void taskReminders(Context p_context, Handler p_handler, TaskIdData[] TaskIds,
                              boolean IsSendSms, boolean IsRemindActor){
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "TaskReminders";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        // The TaskIdData array goes under the singular key "TaskId", so one request can remind
        // about several tasks at once.
        childrenParams.put("TaskId", TaskIds);
        // Both flags are sent as given, and the server uses them to choose SMS and actor
        // notification.
        childrenParams.put("IsSendSms", IsSendSms);
        childrenParams.put("IsRemindActor", IsRemindActor);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "TaskReminders", p_handler);
    }

    //任务提醒给谁
    public void taskReminderActors(Context p_context, Handler p_handler, String TaskId, List<String>
                                   userIds){
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "TaskReminderActor";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        childrenParams.put("TaskId", TaskId);
        // Here "Actors" holds a list of user id strings, while modifyTaskActor sends TaskUser
        // objects under the same key.
        childrenParams.put("Actors", userIds);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "TaskReminderActor", p_handler);
    }

    //获取评论明细
    public void getTaskCommentDetail(Context p_context, Handler p_handler, String CommentId){
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "GetTaskCommentDetail";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        // CommentId names the parent comment whose detail entries are fetched.
        childrenParams.put("CommentId", CommentId);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "GetTaskCommentDetail", p_handler);
    }

    //添加评论明细
    public void addTaskCommentDetail(Context p_context, Handler p_handler, String TaskCommentId,
                                     String ReplyToUser, String Comment){
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "AddTaskCommentDetail";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        // TaskCommentId ties the new entry to its parent comment, and ReplyToUser may name the
        // user being answered.
        childrenParams.put("TaskCommentId", TaskCommentId);
        childrenParams.put("ReplyToUser", ReplyToUser);
        childrenParams.put("Comment", Comment);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "AddTaskCommentDetail", p_handler);
    }

    //删除评论明细
    public void delTaskCommentDetail(Context p_context, Handler p_handler, String CommentId){
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "DelTaskCommentDetail";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        // Uses the "CommentId" key just as deleteTaskComment does, but posts to the detail action,
        // so the same id field deletes a different record.
        childrenParams.put("CommentId", CommentId);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "DelTaskCommentDetail", p_handler);
    }

    //获取问题单关联任务
    public void getIssueTask(Context p_context, Handler p_handler, String IssueId){
        final String requestUrl = Common.SERVER_PORT_OWNER + Common.TASK_URL
                + "GetIssueTask";
        Map<String, Object> params = new HashMap<>();
        Map<String,Object> childrenParams = new HashMap<>();
        // Tasks are looked up by IssueId alone; no task id or cache lookup is involved.
        childrenParams.put("IssueId", IssueId);
        params.put("Data", childrenParams);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(p_context, requestUrl,
                params, false, "GetIssueTask", p_handler);
    }
}
