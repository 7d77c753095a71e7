/*
 * Builds and sends the app's visual-merchandising requests. These cover paging through displays,
 * creating and pre-creating displays and their execution records, status changes, likes, replies,
 * followed stores, attachments, topics, image review and special reminders. Every method follows
 * the same three steps: build the URL from the server base and an endpoint name, put the request
 * fields under "Data" next to the session token under "Token", then hand url, params, a false
 * flag, the endpoint name and the caller's Handler to the shared CustomerAsyncHttpClient. No
 * method returns a value or keeps state, and the class has no fields, so an instance carries
 * nothing when serialized. The token is read from Control on every call rather than held here.
 */
package com.syrevel.bo;

import android.content.Context;
import android.os.Handler;

import com.zenvovio.retailplus.net.doodle.ShapeRatioVo;
import com.syrevel.bo.entitys.NewVisual.ImageData;
import com.syrevel.bo.entitys.visual.StoreId;
import com.syrevel.net.CustomerAsyncHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewVisualMerchandisingService implements Serializable {

    /**
     * 获取通知公告
     */
    public void queryAttachments(Context context, Handler handler) {
        // The endpoint name is used twice: as the last URL segment and as the name passed to
        // submit together with the Handler.
        String methodName = "GetAttachmentList";
        // The URL is plain concatenation, SERVER_PORT_OWNER then VISUALDISPLAY_URL then
        // GetAttachmentList, with no separator added here, so the constants have to supply any
        // slashes.
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;
        // 2、通知公告列表map
        Map attachmentsMap = new HashMap();
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", attachmentsMap);
        // Token sits beside Data, not inside it; every request in this class puts it there.
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }


    /**
     * 从服务器判断是否有未读的通知公告
     */
    public void isHavenewAttachments(Context context, Handler handler) {
        // Same shape as queryAttachments with a different endpoint; the unread check takes no
        // arguments, so Data is an empty map.
        String methodName = "IsNewAttachment";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;
        Map attachmentsMap = new HashMap();
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", attachmentsMap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }


    /**
     * 将指定公告设置为已读公告
     */
    public void readAttachments(Context context, Handler handler, String AttachmentId) {
        String methodName = "ReadVMAttachment";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;
        // 2、通知公告列表map
        Map attachmentsMap = new HashMap();
        // The id goes in as given; HashMap accepts null, so a null id is still sent under the
        // AttachmentId key.
        attachmentsMap.put("AttachmentId", AttachmentId);
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", attachmentsMap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }


    /**
     * 增加关注门店
     */
    public void addFollowStore(Context context, Handler handler, List<StoreId> data) {
        String methodName = "AddFollowStore";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;

        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        // Data here is the caller's list itself rather than a map of named fields.
        params.put("Data", data);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }

    /**
     * 删除关注门店
     */
    public void deleteFollowStore(Context context, Handler handler, List<StoreId> data) {
        String methodName = "DelFollowStore";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;

        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        // Same payload as addFollowStore; only the endpoint name differs.
        params.put("Data", data);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }

    /**
     * 获取关注门店
     */
    public void getFollowStore(Context context, Handler handler) {
        String methodName = "GetFollowStore";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;

        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        // No filter is sent, so Data is a fresh empty map.
        params.put("Data", new HashMap());
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }

    /**
     * 获取所有陈列列表(分页)
     *
     * @param context      上下文
     * @param handler      回调
     * @param storeId      门店ID 不传传全部门店
     * @param lastDataId   最后一条记录的编号 第一次传空
     * @param newnum       传true,服务器返回最新一条陈列
     * @param keywords     关键字
     * @param status       终端陈列的状态
     * @param startTime    终端陈列的时间 不传入默认无
     * @param endTime      终端陈列的时间 不传入默认无
     */
    public void queryList(Context context, Handler handler, String storeId,
                          String lastDataId, boolean newnum, String keywords, int status, String startTime, String endTime) {
        String methodName = "GetVisualDisplayListByPage";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;
        // 2、陈列信息map
        Map visualMap = new HashMap();
        // Every filter key is always present. String filters left out by the caller go up as null,
        // while Status and IsNew are primitives and always carry a value such as 0 or false.
        visualMap.put("StoreId", storeId);
        // For the next page the caller passes the id of the last record it already holds; the
        // server pages from there.
        visualMap.put("LastDataId", lastDataId);
        // The newnum argument is sent under the key IsNew.
        visualMap.put("IsNew", newnum);
        visualMap.put("Status", status);
        visualMap.put("StartDate", startTime);
        visualMap.put("EndDate", endTime);
        visualMap.put("KeyWords", keywords);
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", visualMap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }

    /**
     * 创建陈列
     *
     * @param context   上下文
     * @param handler   回调
     * @param storeId   门店ID
     * @param title     陈列主题
     * @param comments  陈列说明
     * @param x         坐标x
     * @param y         坐标y
     * @param shopMapId 门店地图Id
     * @param list      图片组
     * @param mUserList 执行人组
     */
    public void addVisualDisplay(Context context, Handler handler, String storeId, String title, String comments, float x, float y, String shopMapId, List<ImageData> list, List<String> mUserList) {
        String methodName = "AddVisualDisplay";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;
        // 2、陈列信息map
        Map visualMap = new HashMap();
        visualMap.put("StoreId", storeId);
        visualMap.put("Title", title);
        visualMap.put("Comments", comments);
        // The float coordinates are boxed to Float when stored in the raw map.
        visualMap.put("X", x);
        visualMap.put("Y", y);
        visualMap.put("ShopMapId", shopMapId);
        // Images and UserList are sent as arrays copied from the lists at call time, so later
        // edits to the caller's lists do not reach this request. A null list throws
        // NullPointerException here, before anything is submitted.
        visualMap.put("Images", list.toArray());
        visualMap.put("UserList", mUserList.toArray());
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", visualMap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }


    /**
     * 创建预陈列，返回结果
     *
     * @param context   上下文
     * @param handler   回调
     * @param storeId   门店ID
     * @param title     陈列主题
     * @param comments  陈列说明
     * @param x         坐标x
     * @param y         坐标y
     * @param shopMapId 门店地图Id
     * @param PrelData  图片数组（不上传）
     */
    public void preaddVisualDisplay(Context context, Handler handler, String storeId, String title, String comments,
                                    float x, float y, String shopMapId, List<ImageData> PrelData) {
        // Sends the same display fields as addVisualDisplay to the pre-add endpoint, but with no
        // UserList key.
        String methodName = "PreAddVisualDisplay";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;

        // 2、陈列信息map
        Map visualMap = new HashMap();
        visualMap.put("StoreId", storeId);
        visualMap.put("Title", title);
        visualMap.put("Comments", comments);
        visualMap.put("X", x);
        visualMap.put("Y", y);
        visualMap.put("ShopMapId", shopMapId);
        // Images is put explicitly as null, so the key exists with no value, unlike
        // addVisualDisplay, which sends the copied image array.
        visualMap.put("Images", null);
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", visualMap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);

    }


    /**
     * 修改陈列截图区域
     *
     * @param context  上下文
     * @param handler  回调
     * @param mediaId  陈列ID
     * @param list     图片组
     * @param recordId 记录ID
     */
    public void addVisualDisplayRectRecord(Context context, Handler handler, String mediaId, List<ImageData> list, String recordId) {
        String methodName = "AddVisualDisplayRectRecord";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;
        // 2、图片map
        Map visualMap = new HashMap();
        // mediaId is sent as VisualDisplayId and recordId as RefId.
        visualMap.put("VisualDisplayId", mediaId);
        // The images are copied to an array as in addVisualDisplay; a null list fails here with
        // NullPointerException.
        visualMap.put("Images", list.toArray());
        visualMap.put("RefId", recordId);
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", visualMap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }

    /**
     * 添加陈列执行内容
     *
     * @param context   上下文
     * @param handler   回调
     * @param mediaId   陈列ID
     * @param comments  陈列说明
     * @param list      图片组
     * @param PsId      陈列标签项目ID
     * @param TopicId   陈列标签主题ID
     * @param x         坐标x
     * @param y         坐标y
     * @param shopMapId 地图类型
     */
    public void addVisualDisplayContent(Context context, Handler handler, String mediaId, String comments,
                                        List<ImageData> list, String PsId, String TopicId, float x, float y, String shopMapId) {
        // The endpoint is AddVisualDisplayRecord, not the method's own name.
        String methodName = "AddVisualDisplayRecord";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;
        // 2、图片map
        Map visualMap = new HashMap();
        visualMap.put("Comments", comments);
        visualMap.put("VisualDisplayId", mediaId);
        visualMap.put("Images", list.toArray());
        // PsId is sent under ProjectId and TopicId under TopicId.
        visualMap.put("ProjectId", PsId);
        visualMap.put("TopicId", TopicId);
        visualMap.put("X", x);
        visualMap.put("Y", y);
        visualMap.put("ShopMapId", shopMapId);
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", visualMap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }

    /**
     * 预添加陈列执行内容
     *
     * @param context   上下文
     * @param handler   回调
     * @param mediaId   陈列ID
     * @param comments  陈列说明
     * @param list      图片组（不上传）
     * @param PsId      陈列标签项目ID
     * @param TopicId   陈列标签主题ID
     * @param x         坐标x
     * @param y         坐标y
     * @param shopMapId 地图类型
     */
    public void preAddVisualDisplayContent(Context context, Handler handler, String mediaId, String comments,
                                        List<ImageData> list, String PsId, String TopicId, float x, float y, String shopMapId) {
        // Mirrors addVisualDisplayContent field for field, but calls PreAddVisualDisplayRecord.
        String methodName = "PreAddVisualDisplayRecord";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;
        // 2、图片map
        Map visualMap = new HashMap();
        visualMap.put("Comments", comments);
        visualMap.put("VisualDisplayId", mediaId);
        // Images goes up as null, so a null list argument does not throw here as it would in
        // addVisualDisplayContent.
        visualMap.put("Images", null);
        visualMap.put("ProjectId", PsId);
        visualMap.put("TopicId", TopicId);
        visualMap.put("X", x);
        visualMap.put("Y", y);
        visualMap.put("ShopMapId", shopMapId);
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", visualMap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }

    /**
     * 修改陈列
     *
     * @param context 上下文
     * @param handler 回调
     * @param title   陈列主题
     * @param mediaId 陈列ID
     * @param x         坐标x
     * @param y         坐标y
     * @param shopMapId 门店地图Id
     */
    public void modifyVisualDisplay(Context context, Handler handler, String title, String mediaId, float x, float y, String shopMapId) {
        String methodName = "UpdateVisualDisplay";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;
        // 2、陈列信息map
        Map visualMap = new HashMap();
        // An update carries only the title, coordinates and map id; comments and images are not
        // part of it.
        visualMap.put("Title", title);
        visualMap.put("VisualDisplayId", mediaId);
        visualMap.put("X", x);
        visualMap.put("Y", y);
        visualMap.put("ShopMapId", shopMapId);
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", visualMap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }

    /**
     * 终端陈列状态反写
     *
     * @param context 上下文
     * @param handler 回调
     * @param objId   陈列ID
     * @param Status  陈列状态 0分发；1接收；2拒绝
     */
    public void changeVisualDisplayStatus(Context context, Handler handler, String objId, int Status) {
        String methodName = "UpdateVisualDisplayStatus";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;
        // 2、请求参数map
        Map<String, Object> params = new HashMap<>();
        Map dataMap = new HashMap();
        dataMap.put("VisualDisplayId", objId);
        // Status is sent as the raw int. The javadoc lists 0, 1 and 2, and nothing here rejects
        // other values.
        dataMap.put("Status", Status);
        // 3、上传数据map
        params.put("Data", dataMap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }

    /**
     * 终端陈列状态修改记录
     *
     * @param context 上下文
     * @param handler 回调
     * @param objId   陈列ID
     */
    public void getVisualDisplayStatusChgLog(Context context, Handler handler, String objId) {
        String methodName = "GetVisualDisplayStatusLog";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;
        // 2、请求参数map
        Map<String, Object> params = new HashMap<>();
        Map dataMap = new HashMap();
        // Only the display id is needed to fetch its status history.
        dataMap.put("VisualDisplayId", objId);
        // 3、上传数据map
        params.put("Data", dataMap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }

    /**
     * 删除陈列执行内容
     *
     * @param context   上下文
     * @param handler   回调
     * @param recordId  记录ID
     * @param mediaId   陈列ID
     */
    public void deleteVisualDisplayLog(Context context, Handler handler, String recordId, String mediaId) {
        String methodName = "DelVisualDisplayRecord";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;
        // 2、获取陈列记录map
        Map logMap = new HashMap();
        // recordId is sent as VisualDisplayDetailId alongside the parent display id.
        logMap.put("VisualDisplayDetailId", recordId);
        logMap.put("VisualDisplayId", mediaId);
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", logMap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }

    /**
     * 删除陈列
     *
     * @param context 上下文
     * @param handler 回调
     * @param mediaId 陈列ID
     */
    public void deleteVisualDisplay(Context context, Handler handler, String mediaId) {
        String methodName = "DeleteVisualDisplay";
        // Unlike the other display calls, this URL uses the fixed segment VMProject/ instead of
        // VISUALDISPLAY_URL, giving SERVER_PORT_OWNER + "VMProject/DeleteVisualDisplay".
        String url = Common.SERVER_PORT_OWNER + "VMProject/" + methodName;
        // 2、陈列map
        Map logMap = new HashMap();
        logMap.put("VisualDisplayId", mediaId);
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", logMap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }

    /**
     * 获取陈列执行记录
     *
     * @param context 上下文环境
     * @param handler 回调
     * @param mediaId 陈列ID
     */
    public void queryVisualDisplayLog(Context context, Handler handler, String mediaId) {
        String methodName = "GetVisualDisplayRecord";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;
        // 2、获取陈列记录map
        Map logMap = new HashMap();
        // The execution records are looked up by display id alone.
        logMap.put("VisualDisplayId", mediaId);
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", logMap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, methodName, handler);
    }


    /**
     * 获取关于陈列的所有新消息
     *
     * @param storeId 门店ID
     */
    public void getVisualDisplayNewMsgList(Context context, Handler handler, String storeId) {
        String methodName = "GetNewVisualDisplayReply";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;

        Map datamap = new HashMap();
        // New messages are requested per store; a null storeId is still sent as a null value under
        // StoreId.
        datamap.put("StoreId", storeId);

        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", datamap);
        params.put("Token", Control.getControl().getToken());

        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, methodName, handler);
    }

    /**
     * 获取关于回复的消息列表
     *
     * @param mediaId 图片/视频ID
     */
    public void getReplyList(Context context, Handler handler, String mediaId) {
        String methodName = "GetReplyList";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;

        Map datamap = new HashMap();
        // Replies are keyed by the media id, not by the display id.
        datamap.put("MediaId", mediaId);

        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", datamap);
        params.put("Token", Control.getControl().getToken());

        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, methodName, handler);
    }

    /**
     * 点赞
     *
     * @param context 上下文环境
     * @param handler 回调
     * @param mediaId 图片/视频ID
     * @param storeId 门店ID
     */
    public void likeVisualDisplay(Context context, Handler handler, String mediaId, String storeId) {
        // Delegates with iscancel false, so this overload always sends a like and never a cancel.
        likeVisualDisplay(context, handler, mediaId, storeId, false);// 进行点赞操作
    }

    /**
     * 点赞或取消点赞
     *
     * @param context  上下文环境
     * @param handler  回调
     * @param mediaId  图片/视频ID
     * @param storeId  门店ID
     * @param iscancel 是否取消点赞
     */
    public void likeVisualDisplay(Context context, Handler handler, String mediaId, String storeId, boolean iscancel) {
        String methodName = "LikeVisualDisplay";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;

        // 2.1、回复封装用的实体
        Map datamap = new HashMap();
        datamap.put("MediaId", mediaId);
        datamap.put("StoreId", storeId);
        // The cancel flag goes under lower-case iscancel, unlike the capitalized keys beside it.
        // true withdraws a like and false adds one, following the javadoc.
        datamap.put("iscancel", iscancel);

        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", datamap);
        params.put("Token", Control.getControl().getToken());

        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, methodName, handler);
    }

    /**
     * 回复、点评
     *
     * @param context       上下文环境
     * @param handler       回调
     * @param mediaId       图片/视频ID
     * @param storeId       回复人的门店ID
     * @param replyId       回复的ID
     * @param replyType     回复类型
     * @param comments      文本回复信息
     * @param imgData       图片回复信息
     * @param soundLen      语音时长
     * @param labelBox      图片框选坐标信息
     * @param commentImages 文字点评图片
     */
    public void addVisualDisplayReply(Context context, Handler handler, String mediaId, String storeId, String replyId, int replyType, String comments, String imgData, String soundLen, ArrayList<ShapeRatioVo> labelBox, List<String> commentImages) {
        String methodName = "AddReply";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;

        // 2.1、回复封装用的实体
        Map datamap = new HashMap();
        datamap.put("MediaId", mediaId);
        datamap.put("StoreId", storeId);
        datamap.put("ReplyId", replyId);
        datamap.put("ReplyType", replyType);
        datamap.put("Comments", comments);
        datamap.put("ImgData", imgData);
        datamap.put("SoundLen", soundLen);
        // HasReg is derived from labelBox. A null or empty list gives false, and a list with one
        // or more shapes gives true, so the flag and LabelBox always agree.
        datamap.put("HasReg", !(labelBox == null || labelBox.isEmpty()));
        // LabelBox is put even when null or empty; the server sees HasReg false in that case.
        datamap.put("LabelBox", labelBox);
        // CommentImages is passed as the list object, not copied to an array as Images is in the
        // display calls.
        datamap.put("CommentImages", commentImages);

        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", datamap);
        params.put("Token", Control.getControl().getToken());

        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, methodName, handler);
    }

    /**
     * 删除回复
     *
     * @param context 上下文
     * @param handler 回调
     * @param replyId 回复ID
     */
    public void deleteVisualDisplayReply(Context context, Handler handler, String replyId) {
        String methodName = "DelVisualDisplayReply";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;
        // 2、回复map
        Map replyMap = new HashMap();
        // Deleting a reply needs only its id.
        replyMap.put("ReplyId", replyId);
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", replyMap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);

    }


    /**
     * 终端助手列表
     */
    public void getVMGiudeList(Context context, Handler handler, String storeId) {
        // Endpoint names are sent verbatim, spelling included, so GetVMGiudeList and
        // VMGiudeForward are kept exactly as written.
        String methodName = "GetVMGiudeList";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;

        // 2.1、请求参数map
        Map datamap = new HashMap();
        datamap.put("StoreId", storeId);//门店ID

        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", datamap);
        params.put("Token", Control.getControl().getToken());

        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, methodName, handler);
    }

    /**
     * 终端助手转发
     */
    public void vMGiudeForward(Context context, Handler handler, String vmGiudeId, int forwardType, String email) {
        String methodName = "VMGiudeForward";
        String url = Common.SERVER_PORT_OWNER + Common.VISUALDISPLAY_URL + methodName;

        Map datamap = new HashMap();
        datamap.put("VMGiudeId", vmGiudeId);
        // ForwardType is an int and Email a string. Both are sent as given, so a null email still
        // appears under the Email key.
        datamap.put("ForwardType", forwardType);
        datamap.put("Email", email);
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", datamap);
        params.put("Token", Control.getControl().getToken());

        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, methodName, handler);
    }


    /**
     * 获取陈列主题列表
     */
    public void getTopicList(Context context, Handler handler, String projectId, String storeId) {
        // Here the path segment is part of methodName itself. The URL is SERVER_PORT_OWNER +
        // "VMProject/GetTopicList", and submit receives the full "VMProject/GetTopicList" as its
        // name, not just GetTopicList.
        String methodName = "VMProject/GetTopicList";
        String url = Common.SERVER_PORT_OWNER + methodName;
        Map datamap = new HashMap();
        datamap.put("ProjectId", projectId);
        datamap.put("StoreId", storeId);

        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", datamap);
        params.put("Token", Control.getControl().getToken());

        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, methodName, handler);
    }

    /**
     * 获取陈列项目信息(品牌(项目)信息)
     */
    public void getGetProjectInfo(Context context, Handler handler, String projectId, String storeId) {
        // Same layout as getTopicList: both the URL and the name passed to submit include the
        // VMProject/ prefix.
        String methodName = "VMProject/GetProjectInfo";
        String url = Common.SERVER_PORT_OWNER + methodName;
        Map datamap = new HashMap();
        datamap.put("ProjectId", projectId);
        datamap.put("StoreId", storeId);

        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", datamap);
        params.put("Token", Control.getControl().getToken());

        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, methodName, handler);
    }

    /**
     * 陈列办公室统一审核陈列接口
     */
    public void setVerifyImg(Context context, Handler handler, String mediaId, int passStatus) {
        String methodName = "VMProject/VerifyImg";
        String url = Common.SERVER_PORT_OWNER + methodName;
        Map datamap = new HashMap();
        datamap.put("MediaId", mediaId);
        // passStatus goes under EnumPassStatus; setVisualImgPass below sends 2 for pass and 3 for
        // reject.
        datamap.put("EnumPassStatus", passStatus);

        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", datamap);
        params.put("Token", Control.getControl().getToken());

        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, methodName, handler);
    }

    /**
     * 获取陈列信息，使用陈列ID
     */
    public void getVisualDisplayAndStoreById(Context context, Handler handler, String id) {
        // Uses the VisualDisplay/ prefix inside methodName rather than VISUALDISPLAY_URL, so the
        // name given to submit carries the prefix too.
        String methodName = "VisualDisplay/GetVisualDisplayAndStoreById";
        String url = Common.SERVER_PORT_OWNER + methodName;
        Map datamap = new HashMap();
        datamap.put("VisualDisplayId", id);
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", datamap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false, methodName, handler);
    }

    /**
     * 获取专项提醒列表
     */
    public void getRemindList(Context context, Handler handler, String data) {
        String methodName = "VisualDisplay/GetVMSpecialRemind";
        String url = Common.SERVER_PORT_OWNER + methodName;
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        // Data holds the caller's string itself rather than a map; this is the only method in the
        // class whose Data is a String.
        params.put("Data", data);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }

    /**
     * 修改专项提醒列表
     */
    public void updateRemindList(Context context, Handler handler, String VisualDisplayId, List<String> UserList) {
        String methodName = "VisualDisplay/UpdateVMSpecialRemind";
        String url = Common.SERVER_PORT_OWNER + methodName;
        // 2、请求参数map
        Map datamap = new HashMap();
        datamap.put("VisualDisplayId", VisualDisplayId);
        // UserList is passed as the list object, not converted with toArray as in
        // addVisualDisplay.
        datamap.put("UserList", UserList);
        // 3、上传数据map
        Map<String, Object> params = new HashMap<>();
        params.put("Data", datamap);
        params.put("Token", Control.getControl().getToken());
        CustomerAsyncHttpClient.getInstance().submit(context, url, params, false,
                methodName, handler);
    }

    /** 点赞图片/视频 */
    public void likeMedia(Context context, Handler handler, String mediaId) {
        // storeId is sent as null, so the StoreId key is present with no value.
        likeVisualDisplay(context, handler, mediaId, null, false);
    }

    /** 取消点赞 */
    public void unlikeMedia(Context context, Handler handler, String mediaId) {
        // Same as likeMedia but with iscancel true, which sends the cancel form of
        // LikeVisualDisplay.
        likeVisualDisplay(context, handler, mediaId, null, true);
    }

    /** 审核图片: pass is sent as status 2, reject as 3 */
    public void setVisualImgPass(Context context, Handler handler, String visualDisplayId, int mediaType, String mediaId, boolean isPass) {
        // isPass true maps to EnumPassStatus 2 and false to 3, sent through setVerifyImg to
        // VMProject/VerifyImg with mediaId as the target.
        setVerifyImg(context, handler, mediaId, isPass ? 2 : 3);
    }
}
